// Stand-in for the Facebook Audience Network banner (the real SDK and its ad server can't be had
// here): a plain, empty view that holds a banner's place; the app sets no listener on it, so its
// load tells no one.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads the banner: the stand-in has nothing to show. */
    public void loadAd() {
    }

    /** A banner's place: the width it is given, 50 dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
