/*
 * Binds a list of any ItemDetail subtype to product_item rows that show the title. A tap fires
 * ACTION_VIEW on the product's url, so whichever installed app handles that URI opens it. The four
 * section adapters share this binding and differ only in the list's element type.
 */
package com.nortarel.mehandidesign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rows show each product's title, and a tap opens the product's URL.
 */
public class SectionOneAdapter extends ArrayAdapter<ItemDetail> {

    public SectionOneAdapter(Context context, ArrayList<? extends ItemDetail> products) {
        // A read-only view of the section's list, typed as its common base.
        super(context, R.layout.product_item, Collections.unmodifiableList(products));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.product_item, viewGroup, false);
        }
        final ItemDetail product = getItem(position);
        ((TextView) view.findViewById(R.id.product_title)).setText(product.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can handle the URI, startActivity throws
                // ActivityNotFoundException.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getUrl())));
            }
        });
        return view;
    }
}
