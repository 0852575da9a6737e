// Stand-in for the Facebook Audience Network ad type (the real SDK can't be had here).
package com.facebook.ads;

/** Any ad that reports its events to a listener. */
public interface Ad {
}
