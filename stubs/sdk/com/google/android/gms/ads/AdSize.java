// Stand-in for the Google Mobile Ads banner size (the real SDK can't be had here).
package com.google.android.gms.ads;

/** A banner's size; the stand-in's banners draw nothing, so it carries no numbers. */
public class AdSize {

    /** The size the app asks for (a full-width banner). */
    public static final AdSize SMART_BANNER = new AdSize();
}
