// Stand-in for the Facebook Audience Network native ad (the real SDK and its ad server can't be
// had here): a load reports "loaded" on the main thread, and every text of the ad is empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private final Context context;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** The title. */
    public String getAdTitle() {
        return "";
    }

    /** The body. */
    public String getAdBody() {
        return "";
    }

    /** The call to action. */
    public String getAdCallToAction() {
        return "";
    }

    /** The social context. */
    public String getAdSocialContext() {
        return "";
    }

    /** Registers the views that open the ad; the stand-in's ad opens nothing. */
    public void registerViewForInteraction(View container, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
