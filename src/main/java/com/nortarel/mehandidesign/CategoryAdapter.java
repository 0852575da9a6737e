/*
 * Binds Category objects to category_item rows. Each call fills the image (a Picasso load, or the
 * launcher icon), the name and a fresh click listener. A tap starts DisplaySms with a custom slide
 * animation and then finishes the host activity. Rows may be recycled for other positions, so
 * every part of the row is set again on each call.
 */
package com.nortarel.mehandidesign;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows show each category's image and name, and a tap opens that category's designs.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        super(context, R.layout.category_item, categories);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Context context = getContext();
        if (view == null) {
            // Inflates only when no recycled row is given; attachToRoot is false because the list
            // attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.category_item, viewGroup, false);
        }
        final Category category = getItem(position);
        ImageView image = (ImageView) view.findViewById(R.id.category_image);
        // A null image URL gets the launcher icon, as in BrandImageAdapter.
        if (category.getImageUrl() != null) {
            // The placeholder shows while the image loads, and error swaps in the same icon if the
            // load fails, so the image slot is not left empty.
            Picasso.with(context).load(category.getImageUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image);
        } else {
            image.setImageResource(R.mipmap.ic_launcher);
        }
        ((TextView) view.findViewById(R.id.category_name)).setText(category.getName());

        // A new listener on each bind captures this position's category, so a recycled row opens
        // the category it now shows rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisplaySms.class);
                Bundle bundle = ActivityOptions
                        .makeCustomAnimation(context, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                intent.putExtra("brand_id", category.getTermId());
                intent.putExtra("title", category.getName());
                // The options bundle plays left_to_right2 and right_to_left2. The cast below needs
                // the adapter's context to be an Activity, or the tap throws ClassCastException.
                context.startActivity(intent, bundle);
                // Finished, since DisplaySms's back action opens CategoryActivity anew.
                ((Activity) context).finish();
            }
        });
        return view;
    }
}
