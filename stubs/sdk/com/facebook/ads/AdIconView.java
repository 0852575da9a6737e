// Stand-in for the Facebook Audience Network ad icon view (the real SDK can't be had here): a
// plain, empty view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
