// Stand-in for the Google Mobile Ads banner view (the real SDK and its ad server can't be had
// here): a plain, empty view that holds a banner's place; a load reports "loaded" to the listener
// on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private AdListener listener;
    private String adUnitId;
    private AdSize size;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows no ad; reports the load to whichever listener is set when the post runs. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId != null && size != null && listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** A banner's place: the width it is given, 50 dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
