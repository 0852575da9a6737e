// Stand-in for the Facebook Audience Network "ad choices" view (the real SDK can't be had here):
// a plain, empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }

    /** An icon's place, 20 dp square. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(side, side);
    }
}
