/*
 * Checks that TextViewCustom views inflated from real layouts get a font from assets: it inflates
 * the input dialog and the products layout outside any activity and checks that each named view's
 * typeface differs from the default.
 */
package com.nortarel.mehandidesign;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {

    static void assertCustomFont(View view) {
        Typeface typeface = ((TextView) view).getTypeface();
        assertNotNull(typeface);
        // A typeface other than DEFAULT shows that setTypeface ran; a view without fontName would
        // keep the default and fail here.
        assertNotEquals(Typeface.DEFAULT, typeface);
    }

    @Test
    public void widgetsLoadTheFontTheirLayoutNames() {
        // The application context is enough, since only inflation and asset loading are involved,
        // and outside edit mode TextViewCustom does load its font.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        View dialog = inflater.inflate(R.layout.input_dialog, null);
        assertCustomFont(dialog.findViewById(R.id.name));
        assertCustomFont(dialog.findViewById(R.id.ok));
        assertCustomFont(inflater.inflate(R.layout.products_main, null).findViewById(R.id.heading1));
    }
}
