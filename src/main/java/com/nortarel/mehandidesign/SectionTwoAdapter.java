/*
 * Takes a list of ItemSummary; the parent wraps it read-only, so this adapter's add, remove and
 * clear are not usable.
 */
package com.nortarel.mehandidesign;

import android.content.Context;

import java.util.ArrayList;

/**
 * The second product section: rows and taps as in SectionOneAdapter.
 */
public class SectionTwoAdapter extends SectionOneAdapter {

    public SectionTwoAdapter(Context context, ArrayList<ItemSummary> products) {
        super(context, products);
    }
}
