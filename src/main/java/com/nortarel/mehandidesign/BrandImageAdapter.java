/*
 * Shows a grid or list of images from TextTriple entries, loading each entry's subtitle as an
 * image location with Picasso. Tapping an item opens ImageViewPager with the whole list, the
 * tapped position, the brand id and the title, then finishes the current Activity. The same tap
 * starts loading a full-screen interstitial ad, which the load listener shows once it arrives.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrandImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Static, so each constructor call replaces the list that every instance of this adapter
     * reads.
     */
    private static ArrayList<TextTriple> dataList;
    InterstitialAd interstitialAd;
    String brandId;
    String title;

    public BrandImageAdapter(Context context,ArrayList<TextTriple> dataList,String brandId,String title) {
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.brandId = brandId;
        this.title = title;
    }

    /**
     * Builds a fresh InterstitialAd on every call, so each tap starts a new load; the ad is shown
     * from onAdLoaded rather than here, because loading finishes asynchronously.
     */
    void loadAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.FULLSCREEN));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }
        });

    }

    public void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Recycled rows reuse the ViewHolder saved in the tag, which avoids repeated findViewById
        // lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.sms_display, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) view.findViewById(R.id.logo);
            holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(dataList.get(position).getSubtitle() != null) {
            Picasso.with(context).load(dataList.get(position).getSubtitle())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.logo);

        } else {
            // A recycled row may still show an earlier image, so a null subtitle explicitly resets
            // the logo.
            holder.logo.setImageResource(R.mipmap.ic_launcher);
        }


        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ad loading errors are only printed, so navigation goes ahead even when the ad
                // cannot load.
                try{
                    loadAd();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, ImageViewPager.class);
                Bundle bundle = ActivityOptions
                        .makeCustomAnimation(context, R.anim.left_to_right2,R.anim.right_to_left2).toBundle();
                intent.putExtra("position", position);
                intent.putExtra("alldata",dataList);
                intent.putExtra("brand_id",brandId);
                intent.putExtra("title",title);
                context.startActivity(intent, bundle);
                ((Activity) context).finish();

            }
        });


        return view;
    }

    static class ViewHolder {
        ImageView logo;
        RelativeLayout mainLayout;
    }
}
