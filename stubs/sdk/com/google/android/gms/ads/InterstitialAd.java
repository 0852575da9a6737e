// Stand-in for the Google Mobile Ads full-screen ad (the real SDK and its ad server can't be had
// here): a load reports "loaded" on the main thread, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Posted, so a listener set right after this call still hears of the load. */
    public void loadAd(AdRequest request) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null;
                if (loaded && listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Whether a load has finished. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing in this stub, unlike the Google Mobile Ads SDK, which displays the loaded
     * full-screen ad.
     */
    public void show() {
    }
}
