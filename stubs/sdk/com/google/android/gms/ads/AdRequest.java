// Stand-in for the Google Mobile Ads request (the real SDK can't be had here).
package com.google.android.gms.ads;

/** A request for one ad; the stand-in asks for nothing more than a load. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
