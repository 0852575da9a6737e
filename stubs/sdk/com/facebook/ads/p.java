// Stand-in for the Facebook Audience Network native ad (the real SDK and its ad server can't be
// had here): a load reports "loaded" on the main thread, and every text of the ad is empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.List;

public class p implements Ad {

    private final Context context;
    private r listener;

    public p(Context context, String placementId) {
        this.context = context;
    }

    public void a(r listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void i() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(p.this);
                }
            }
        });
    }

    /** The title. */
    public String l() {
        return "";
    }

    /** The body. */
    public String m() {
        return "";
    }

    /** The call to action. */
    public String n() {
        return "";
    }

    /** The social context. */
    public String o() {
        return "";
    }

    /** Registers the views that open the ad; the stand-in's ad opens nothing. */
    public void a(View container, MediaView media, e icon, List<View> clickableViews) {
    }
}
