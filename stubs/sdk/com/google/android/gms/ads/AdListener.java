// Stand-in for the Google Mobile Ads listener (the real SDK can't be had here); the app's code
// compiles and runs against it.
package com.google.android.gms.ads;

/** Receives an ad's events: onAdLoaded() once the ad has loaded, onAdClosed() when it closes. */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
