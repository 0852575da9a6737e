// Stand-in for the Facebook Audience Network native ad listener (the real SDK can't be had here).
package com.facebook.ads;

/** onAdLoaded on load, onError on failure; the others for the ad's later events. */
public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError error);

    void onMediaDownloaded(Ad ad);

    void onAdClicked(Ad ad);
}
