// Stand-in for the Facebook Audience Network banner size (the real SDK can't be had here).
package com.facebook.ads;

/** A banner's size; the stand-in's banners draw nothing, so it carries no numbers. */
public class AdSize {

    /** The size the app asks for (a 50 dp high banner). */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
