/*
 * Adds nothing to CategoryAdapter; the image fallback and the tap that finishes the host are all
 * inherited.
 */
package com.nortarel.mehandidesign;

import android.content.Context;

import java.util.ArrayList;

/**
 * The home screen's category strip: rows and taps as in CategoryAdapter.
 */
public class CategorySecondAdapter extends CategoryAdapter {

    public CategorySecondAdapter(Context context, ArrayList<Category> categories) {
        super(context, categories);
    }
}
