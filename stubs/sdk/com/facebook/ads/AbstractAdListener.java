// Stand-in for the Facebook Audience Network listener base (the real SDK can't be had here).
package com.facebook.ads;

/** onAdLoaded is told when the ad has loaded, onError when it could not load. */
public abstract class AbstractAdListener {

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }
}
