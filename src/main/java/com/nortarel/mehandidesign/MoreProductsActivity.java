/*
 * Shows a screen of products split into four lists, along with a Facebook banner ad and a native
 * ad. onCreate loads both ads, binds the four lists and headings, then starts ProductsLoader,
 * which POSTs to the products endpoint off the UI thread and returns the raw response text.
 * onPostExecute parses that JSON, sorts each product into one of the four shared ArrayLists by its
 * "name" value, sets a heading per section, attaches one adapter per list and resizes every list
 * to its full content height. A progress dialog covers the load and is dismissed when results are
 * applied or when the activity is destroyed.
 */
package com.nortarel.mehandidesign;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreProductsActivity extends Activity {
	
	/**
	 * Product lists shared with ProductsLoader, one per section; each is cleared and refilled on
	 * every load before being handed to its adapter.
	 */
	ArrayList<ItemDetail> firstProducts = new ArrayList<ItemDetail>();
	ArrayList<ItemSummary> secondProducts = new ArrayList<ItemSummary>();
	ArrayList<ItemExtra> thirdProducts = new ArrayList<ItemExtra>();
	ArrayList<ItemInfo> fourthProducts = new ArrayList<ItemInfo>();
	
	/**
	 * List views and section headings, bound in onCreate before the loader starts so onPostExecute
	 * never finds them null.
	 */
	ListView firstList, secondList, thirdList, fourthList;
	
	TextViewCustom firstHeading, secondHeading, thirdHeading, fourthHeading;


    /**
     * Joins pairs as name=value separated by &, with names and values appended exactly as given;
     * for example (a,1),(b,2) gives a=1&b=2, and no pairs give no text at all.
     */
    private String toQueryString(List<NameValuePair> parameters) {
        StringBuilder queryString = new StringBuilder();
        // The flag puts & only before the second and later pairs, so there is never a leading or
        // trailing separator.
        boolean first = true;

        for (NameValuePair parameter : parameters) {
            if (first) {
                first = false;
            } else {
                queryString.append("&");
            }

            queryString.append(parameter.getName());
            queryString.append("=");
            queryString.append(parameter.getValue());
        }
        return queryString.toString();
    }
    
    // Sets the list height to the summed height of its rows and dividers.
    public static void setListHeightToContent(ListView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left unchanged.
        if(listAdapter == null){
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(gridView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and measured with unspecified height,
            // giving its natural height; the sum covers every row, not only those that fit on
            // screen.
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Dividers sit only between rows, so there are count-1 of them and none for no rows. For
        // example, 3 rows of 100px with 2px dividers give 304px.
        params.height = totalHeight + (gridView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    private class ProductsLoader extends AsyncTask<String, Void, String> {

        /**
         * Built when the task object is created, so it already exists when onDestroy dismisses it.
         */
        private AlertDialog progressDialog = new SpotsDialog(MoreProductsActivity.this, R.style.Custom);
        /**
         * Stays null unless the whole request and read succeed, and that null is what
         * onPostExecute receives on failure.
         */
        private String responseBody = null;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            HttpURLConnection con = null;
            try {

                String strUrl = AppConfig.baseUrl + "getProducts.php";
                URL url = new URL(strUrl);

                // Http connection
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setUseCaches(false);
                con.setDoInput(true);
                con.setDoOutput(true);

                // Create a list of name value pairs
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Open connection for sending data
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                // No pairs are added, so this writes no parameters; the stream is flushed and
                // closed before the response is requested.
                wr.writeBytes(toQueryString(nameValuePairs)); //write data and send
                wr.flush();
                wr.close();

                BufferedInputStream inputStream;
                // getResponseCode sends the request and waits for the status; getInputStream
                // throws for codes of 400 and above, so those bodies are read from the error
                // stream and still passed on.
                int code = con.getResponseCode();
                // check the code
                if (code >= 400) {
                    inputStream = new BufferedInputStream(con.getErrorStream()); //has errors
                } else {
                    inputStream = new BufferedInputStream(con.getInputStream()); //ok
                }

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line = null;
                StringBuffer sb = new StringBuffer();

                // Each line is followed by a carriage return, which the JSON parser treats as
                // whitespace.
                while ((line = br.readLine()) != null) {

                    sb.append(line);
                    sb.append('\r');

                }
                br.close();

                responseBody = sb.toString();

            } catch (Exception e) {
                // Any URL or I/O failure is only logged, leaving responseBody null; finally still
                // disconnects.
                e.printStackTrace();
            } finally {

                if (con != null) {
                    con.disconnect();
                }
            }

            return responseBody;

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread. A null or malformed result throws inside this try after the
            // lists are cleared but before any adapter is set, so each list keeps whatever adapter
            // it had; the dialog is still dismissed in finally.
            try {

                // Clearing first keeps a repeat load from adding the same products twice.
                firstProducts.clear();
                secondProducts.clear();
                thirdProducts.clear();
                fourthProducts.clear();

                // productsJSON json object from String result.
                JSONObject productsJSON = new JSONObject(result);
                // Expects an object with a Data array whose entries each hold id, title, url, name
                // and type strings; one missing key throws and abandons the whole parse.
                JSONArray productsArray = productsJSON.getJSONArray("Data");
                // looping through all data fetched and storing the details of each product in the list of its section.
                for (int i = 0; i < productsArray.length(); i++) {

                    JSONObject product = productsArray.getJSONObject(i);
                    String product_id = product.getString("id");
                    String product_Title = product.getString("title");
                    String product_Url = product.getString("url");
                    String product_Category_Name = product.getString("name");
                    // Spaces are stripped from the type, so Full Hand becomes FullHand; that text
                    // is both stored on the item and shown as the section heading.
                    String product_TypeOfLayout = product.getString("type").replace(" ", "");

                    // The name field picks the section: 1 to 4 map to the first to fourth list,
                    // and any other value drops the product. Each match overwrites its heading, so
                    // a heading shows the type of the last product in that section.
                    if (product_Category_Name.equals("1")) {

                        ItemDetail itemDetail = new ItemDetail();
                        itemDetail.setId(product_id);
                        itemDetail.setTitle(product_Title);
                        itemDetail.setUrl(product_Url);
                        itemDetail.setType(product_TypeOfLayout);

                        firstHeading.setText(product_TypeOfLayout);

                        firstProducts.add(itemDetail);

                    } else if (product_Category_Name.equals("2")) {

                        ItemSummary itemSummary = new ItemSummary();
                        itemSummary.setId(product_id);
                        itemSummary.setTitle(product_Title);
                        itemSummary.setUrl(product_Url);
                        itemSummary.setType(product_TypeOfLayout);

                        secondHeading.setText(product_TypeOfLayout);

                        secondProducts.add(itemSummary);
                    } else if (product_Category_Name.equals("3")) {

                        ItemExtra itemExtra = new ItemExtra();
                        itemExtra.setId(product_id);
                        itemExtra.setTitle(product_Title);
                        itemExtra.setUrl(product_Url);
                        itemExtra.setType(product_TypeOfLayout);

                        thirdHeading.setText(product_TypeOfLayout);

                        thirdProducts.add(itemExtra);
                    } else if (product_Category_Name.equals("4")) {

                        ItemInfo itemInfo = new ItemInfo();
                        itemInfo.setId(product_id);
                        itemInfo.setTitle(product_Title);
                        itemInfo.setUrl(product_Url);
                        itemInfo.setType(product_TypeOfLayout);

                        fourthHeading.setText(product_TypeOfLayout);

                        fourthProducts.add(itemInfo);
                    }
                }

                // Fresh adapters are built over the refilled lists on each load.
                SectionOneAdapter sectionOneAdapter = new SectionOneAdapter(MoreProductsActivity.this, firstProducts);
                firstList.setAdapter(sectionOneAdapter);

                SectionTwoAdapter sectionTwoAdapter = new SectionTwoAdapter(MoreProductsActivity.this, secondProducts);
                secondList.setAdapter(sectionTwoAdapter);

                SectionThreeAdapter sectionThreeAdapter = new SectionThreeAdapter(MoreProductsActivity.this, thirdProducts);
                thirdList.setAdapter(sectionThreeAdapter);

                SectionFourAdapter sectionFourAdapter = new SectionFourAdapter(MoreProductsActivity.this, fourthProducts);
                fourthList.setAdapter(sectionFourAdapter);

                // Heights are set only after the adapters exist, since setListHeightToContent
                // returns early without one.
                setListHeightToContent(firstList);
                setListHeightToContent(secondList);
                setListHeightToContent(thirdList);
                setListHeightToContent(fourthList);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // The isShowing check skips a dialog that is already gone, for example one
                // dismissed by onDestroy.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
	
	/**
	 * Container for the banner, made visible only once loadBannerAd runs.
	 */
	LinearLayout adContainer;

    private com.facebook.ads.NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    /**
     * The ad views are only built inside the onAdLoaded callback below, after nativeAd.loadAd() is called.
     */
    private void loadNativeAd() {

        nativeAd = new com.facebook.ads.NativeAd(MoreProductsActivity.this, getResources().getString(R.string.fb_ads_native_id));
        nativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Views are looked up only once an ad has arrived; if loading fails, onError does
                // nothing and the container stays as laid out.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(MoreProductsActivity.this);
                // Inflated with attachToRoot false so layout params come from the container, then
                // added explicitly on the next line.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                com.facebook.ads.AdIconView nativeAdIcon = (com.facebook.ads.AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The AdChoices view goes into a container found on the activity layout, not
                // inside the inflated ad view.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(MoreProductsActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are passed as clickable; the media
                // and icon views are registered for display.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            // The remaining listener callbacks do nothing.
            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

	private com.facebook.ads.AdView bannerAd;

    void loadBannerAd() {
        adContainer.setVisibility(View.VISIBLE);
        // Adds a 50-dp-high banner to adContainer and starts loading it; the container is shown
        // before the ad fills it.
        bannerAd = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_ads_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }
	
	@Override
	public void onBackPressed() {
		// Back opens MainActivity with a slide animation and finishes this screen, replacing the
		// default back behaviour.
		Intent intent = new Intent(MoreProductsActivity.this, MainActivity.class);
		Bundle translateBundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), 
				R.anim.left_to_right, R.anim.right_to_left).toBundle();
		startActivity(intent, translateBundle);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_main);
		
		// adContainer must be bound before loadBannerAd, which makes it visible and adds the
		// banner to it.
		adContainer = (LinearLayout) findViewById(R.id.ad_container);



        loadBannerAd();

        loadNativeAd();
		
		firstList = (ListView) findViewById(R.id.listView1);
		secondList = (ListView) findViewById(R.id.listView2);
		thirdList = (ListView) findViewById(R.id.listView3);
		fourthList = (ListView) findViewById(R.id.listView4);
		
		firstHeading = (TextViewCustom) findViewById(R.id.heading1);
		secondHeading = (TextViewCustom) findViewById(R.id.heading2);
		thirdHeading = (TextViewCustom) findViewById(R.id.heading3);
		fourthHeading = (TextViewCustom) findViewById(R.id.heading4);
		
		// Started last so the lists and headings above are already bound when onPostExecute fills
		// them.
		loader = new ProductsLoader();
		loader.execute();
	}

	/**
	 * Set in onCreate; onDestroy reads its dialog through it.
	 */
	ProductsLoader loader;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader may still run: its dialog must not outlive this window.
		loader.progressDialog.dismiss();
	}

    }
