/*
 * Takes a list of ItemInfo; the parent wraps it read-only, so this adapter's add, remove and clear
 * are not usable.
 */
package com.nortarel.mehandidesign;

import android.content.Context;

import java.util.ArrayList;

/**
 * The fourth product section: rows and taps as in SectionOneAdapter.
 */
public class SectionFourAdapter extends SectionOneAdapter {

    public SectionFourAdapter(Context context, ArrayList<ItemInfo> products) {
        super(context, products);
    }
}
