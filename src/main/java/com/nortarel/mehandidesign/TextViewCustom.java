/*
 * A TextView that always marks itself selected and, when its XML sets the MyTextView fontName
 * attribute, loads that font from the app's assets. Instances built in code pass no attributes, so
 * they keep the default typeface.
 */
package com.nortarel.mehandidesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView {

    public TextViewCustom(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    /**
     * Runs from every constructor. The selected state is set before the edit-mode return, so it
     * also holds in layout previews; font loading is skipped there.
     */
    private void applyCustomFont(AttributeSet attrs) {
        // A TextView that uses marquee ellipsizing scrolls only while it is selected or focused,
        // so this lets a marquee run without focus.
        this.setSelected(true);
        if (isInEditMode()) return;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // getString returns null when the attribute is absent, so a view with no fontName
            // keeps its default typeface.
            String fontName = typedArray.getString(R.styleable.MyTextView_fontName);
            if (fontName != null) {
                // fontName is read as a file name under assets,
                // so "x.ttf" loads "fonts/x.ttf".
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + fontName);
                // createFromAsset throws a RuntimeException when the named file is not in
                // assets/fonts, which fails inflation of the whole layout.
                setTypeface(myTypeface);
            }
            // Recycled only after the read, and never when attrs is null, because nothing was
            // obtained then.
            typedArray.recycle();
        }
    }
}
