/*
 * A text field that takes its typeface from the font file named in its fontName XML attribute. All
 * three constructors call the same helper, which gets null when there are no attributes and then
 * leaves the default font.
 */
package com.nortarel.mehandidesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextCustom extends EditText {
    public EditTextCustom(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public EditTextCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        this.setSelected(true);
        // In the layout editor the method stops here, so assets are never read there.
        if (isInEditMode()) return;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // The fontName attribute names a file under assets, so "x.ttf" is loaded from
            // "fonts/x.ttf".
            String fontName = typedArray.getString(R.styleable.MyTextView_fontName);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + fontName);
                setTypeface(myTypeface);
            }
            // Recycling ends use of the styled array, so it comes last, after fontName has been
            // read.
            typedArray.recycle();
        }
    }

}
