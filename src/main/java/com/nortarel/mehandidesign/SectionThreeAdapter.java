/*
 * Takes a list of ItemExtra; the parent wraps it read-only, so this adapter's add, remove and
 * clear are not usable.
 */
package com.nortarel.mehandidesign;

import android.content.Context;

import java.util.ArrayList;

/**
 * The third product section: rows and taps as in SectionOneAdapter.
 */
public class SectionThreeAdapter extends SectionOneAdapter {

    public SectionThreeAdapter(Context context, ArrayList<ItemExtra> products) {
        super(context, products);
    }
}
