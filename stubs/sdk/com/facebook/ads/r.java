// Stand-in for the Facebook Audience Network native ad listener (the real SDK can't be had here).
package com.facebook.ads;

/** a(ad) on load, a(ad, error) on failure; c, e and b for the ad's later events. */
public interface r {

    void a(Ad ad);

    void c(Ad ad);

    void a(Ad ad, AdError error);

    void e(Ad ad);

    void b(Ad ad);
}
