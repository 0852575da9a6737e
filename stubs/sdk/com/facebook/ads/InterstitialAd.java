// Stand-in for the Facebook Audience Network full-screen ad (the real SDK and its ad server can't
// be had here): a load reports "loaded" on the main thread, and showing shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;

public class InterstitialAd implements Ad {

    private final Context context;
    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /** Shows the ad: the stand-in has nothing to show. */
    public void show() {
    }
}
