// Stand-in for the Facebook Audience Network error (the real SDK can't be had here); the
// stand-in's loads never fail, so none is made.
package com.facebook.ads;

public class AdError {
}
