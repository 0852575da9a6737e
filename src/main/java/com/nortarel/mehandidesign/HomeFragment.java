/*
 * Builds a home screen with a banner ad, an auto-cycling image slider, a horizontal category list
 * and tiles that rate, share or browse more apps and products. Categories load through a chain:
 * onCreateView starts ApiKeyTask, whose onPostExecute saves the key in AppConfig.apiKey and only
 * then starts CategoryLoadTask, which fills the shared categories list and binds it to recentList.
 * Both tasks send a form body built by buildQuery and read the whole reply, even for error
 * statuses. The slider, the click5 text and the more-products tile open an activity and finish the
 * host; onStop halts the slider's auto cycle.
 */
package com.nortarel.mehandidesign;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with the slider as its page-change and click listener; of these callbacks only
 * onSliderClick does work.
 */
public class HomeFragment extends android.support.v4.app.Fragment implements com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener,
        com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {

    SliderLayout bannerSlider;
    RelativeLayout marketLayout;
    RelativeLayout shareLayout;
    RelativeLayout moreAppsLayout;
    RelativeLayout moreProductsLayout;
    String packageName;
    TextViewCustom clickText;
    /**
     * Assigned in onCreateView before ApiKeyTask starts, so CategoryLoadTask's onPostExecute
     * always finds it set.
     */
    HorizontalListView recentList;
    /**
     * Shared between CategoryLoadTask, which clears and refills it on the UI thread, and the
     * adapter that is given this same list.
     */
    ArrayList<Category> categories = new ArrayList<>();

    /**
     * Joins pairs as name=value separated by '&', writing names and values as they are without
     * encoding; for example [("ApiKey","k1"),("x","2")] gives "ApiKey=k1&x=2", and an empty list
     * gives "".
     */
    private String buildQuery(List<NameValuePair> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair param : params) {
            // The flag keeps '&' off the front, so a separator goes only between pairs.
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(param.getName());
            result.append("=");
            result.append(param.getValue());
        }
        return result.toString();
    }
    /**
     * First step of the category load; params must hold exactly three values in the order
     * username, packageid, secretkey, and fewer throws inside the try, leaving response null.
     */
    private class ApiKeyTask extends AsyncTask<String,Void,String> {
        /**
         * Stays null when any step of the request throws, and onPostExecute then gets null.
         */
        private String response = null;

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;

            try {
                String urlAddress = AppConfig.baseUrl + "getApiKey.php";

                URL url = new URL(urlAddress);
                conn = (HttpURLConnection) url.openConnection();
                // Needs setDoOutput(true) before getOutputStream(), because the form body is
                // written as a POST body.
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                postParams.add(new BasicNameValuePair("username",params[0]));
                postParams.add(new BasicNameValuePair("packageid",params[1]));
                postParams.add(new BasicNameValuePair("secretkey",params[2]));

                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                // writeBytes keeps only the low byte of each char, so the body is correct only for
                // single-byte characters.
                os.writeBytes(buildQuery(postParams));
                os.flush();
                os.close();

                BufferedInputStream in;
                // For a status of 400 or more the body comes from the error stream, so the
                // server's JSON error reply is still parsed rather than getInputStream throwing.
                if (conn.getResponseCode() >= 400) {
                    in = new BufferedInputStream(conn.getErrorStream());
                } else {
                    in = new BufferedInputStream(conn.getInputStream());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer result = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings; each line is put back with '\r', leaving a
                    // trailing '\r' that the JSON parser treats as whitespace.
                    result.append(line).append('\r');
                }
                reader.close();
                response = result.toString();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Runs on success and on failure, releasing the connection in both cases.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPostExecute(String response) {
            try {
                // A null response makes this constructor throw, and a reply missing status,
                // Message or ApiKey makes getString throw; the catch below logs either case and
                // nothing further happens.
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("Message");
                String apikey = jsonObject.getString("ApiKey");
                // Both checks must pass, and the message must match character for character, or
                // the user sees the reopen toast and no categories load.
                if (status.equals("true") && message.equals("ApiKey Fetch Successfully")) {
                    // The category list can only be requested once the API key is known
                    AppConfig.apiKey = apikey;
                    CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
                    categoryLoadTask.execute(new String[]{AppConfig.apiKey});
                } else {
                    // Runs on the UI thread, so getContext() may be null if the fragment was
                    // detached while the request ran.
                    Toast.makeText(getContext(), "ApiKey Getting Problem! Please Reopen App", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second step, started only by ApiKeyTask's success path with the fetched key as params[0].
     */
    private class CategoryLoadTask extends AsyncTask<String,Void,String> {
        private String response = null;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                String urlAddress = AppConfig.baseUrl + "getHomeMehandiCat.php";
                URL url = new URL(urlAddress);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                // The key is the only field sent; the server reply must carry a "data" array for
                // onPostExecute to fill the list.
                postParams.add(new BasicNameValuePair("ApiKey",params[0]));

                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(buildQuery(postParams));
                os.flush();
                os.close();

                BufferedInputStream in;
                if (conn.getResponseCode() >= 400) {
                    in = new BufferedInputStream(conn.getErrorStream());
                } else {
                    in = new BufferedInputStream(conn.getInputStream());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer result = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append('\r');
                }
                reader.close();
                response = result.toString();
                // Log.d throws on a null message, but response is already a non-null string here
                // because toString() ran just before.
                Log.d("Server response",response);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // Clearing first means a repeated load replaces the list instead of appending
                // duplicates; if parsing fails midway, the list keeps only the entries added
                // before the failure and no new adapter is set.
                categories.clear();
                JSONObject jsonObject = new JSONObject(response);
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject getcategory = dataArray.getJSONObject(i);
                    String termID = getcategory.getString("term_id");
                    String name = getcategory.getString("name");
                    String imageUrl = getcategory.getString("image_url");
                    // The empty branch keeps a non-empty URL; an empty string becomes null, so
                    // each category holds either a real string or null.
                    if(imageUrl != null && !imageUrl.equals("") && imageUrl.length() > 0) {
                    } else {
                        imageUrl = null;
                    }
                    // Strips newline characters from the name, so "Bridal\nDesigns" becomes
                    // "BridalDesigns" before display.
                    String catName = name.replaceAll("\n","");
                    Category category = new Category();
                    category.setTermId(termID);
                    category.setName(catName);
                    category.setImageUrl(imageUrl);
                    categories.add(category);

                }
                // A new adapter is built and set on each load, wrapping the categories field
                // itself.
                CategorySecondAdapter categoryadapter = new CategorySecondAdapter(getContext(), categories);
                recentList.setAdapter(categoryadapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home, container, false);
        try {
            // A failure anywhere in the ad setup is caught here, so the rest of the screen is
            // still built.
            final AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad container must exist in R.layout.home, or the cast result is null and addView
            // throws into the catch below.
            final LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.linear_add);
            adLayout.addView(adView);
            // The container stays hidden until the listener's onAdLoaded() callback makes it visible.
            adLayout.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
            // Loading is asynchronous; only the listener's onAdLoaded changes the layout.
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bannerSlider = (SliderLayout) rootView.findViewById(R.id.banner);
        // One slide per key of AppConfig.imageUrls; the key is both the caption and the bundle
        // extra, and its mapped value is the image URL, so the slide order follows the map's key
        // order.
        for(String name : AppConfig.imageUrls.keySet()){
            com.daimajia.slider.library.SliderTypes.TextSliderView sliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(getContext());
            sliderView
                    .description(name)
                    .image(AppConfig.imageUrls.get(name))
                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // A bundle must be attached before getBundle() is used on the next line.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra",name);
            bannerSlider.addSlider(sliderView);
        }
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        // Time between automatic slide changes, in milliseconds, while auto cycling runs.
        bannerSlider.setDuration(3000);
        bannerSlider.addOnPageChangeListener(this);
        recentList = (HorizontalListView) rootView.findViewById(R.id.recentlist);
        // Keeps the horizontal list from taking focus from other views on the screen.
        recentList.setFocusable(false);
        // The app's own package name is sent as packageid, so the key is fetched for this app.
        packageName = getActivity().getApplicationContext().getPackageName();
        ApiKeyTask apiKeyTask = new ApiKeyTask();
        // Starts the key request that CategoryLoadTask depends on; the three strings fill params
        // in the order doInBackground reads them.
        apiKeyTask.execute(new String[]{"SampleStudio",packageName,"YOUR_SECRET_KEY"});
        clickText = (TextViewCustom) rootView.findViewById(R.id.click5);
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showDetail = new Intent(getContext(),CategoryActivity.class);
                ActivityOptions options = android.app.ActivityOptions.makeCustomAnimation(getContext(),R.anim.left_to_right2,R.anim.right_to_left2);
                // The activity cast from getContext() is finished right after the start, so Back from the
                // new screen does not return here.
                startActivity(showDetail,options.toBundle());
                ((Activity)getContext()).finish();
            }
        });
        marketLayout = (RelativeLayout) rootView.findViewById(R.id.main5);
        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's scheme first; the catch falls back to the web store page
                // when no app handles market links.
                Uri uri = Uri.parse("market://details?id=com.samplestudio.mehandidesign");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in a separate task that is not kept in the back
                // stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.samplestudio.mehandidesign")));
                }
            }
        });
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.main6);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building or starting the chooser is caught and ignored, so a
                // tap may do nothing.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Mahendi Photos");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Share EveryBuddy EveryDay With Good and Best Mahendi Photos." + "\n\n" + "https://play.google.com/store/apps/details?id="
                            + "com.samplestudio.mehandidesign" + " " + "\n\n");
                    // The chooser makes the user pick a target app each time, instead of using a
                    // saved default.
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        moreAppsLayout = (RelativeLayout) rootView.findViewById(R.id.main7);
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same store-app-then-browser fallback as the rating tile, but for a store search
                // query rather than a single app page.
                Uri uri = Uri.parse("market://search?q=SampleStudio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=SampleStudio&hl=en")));
                }
            }
        });
        moreProductsLayout = (RelativeLayout) rootView.findViewById(R.id.main8);
        moreProductsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch pattern as the click5 text: open with the custom animation, then
                // finish the host activity.
                Intent showDetail = new Intent(getContext(),MoreProductsActivity.class);
                ActivityOptions options = android.app.ActivityOptions.makeCustomAnimation(getContext(),R.anim.left_to_right2,R.anim.right_to_left2);
                startActivity(showDetail,options.toBundle());
                ((Activity)getContext()).finish();
            }
            });
        return rootView;
    }

    /**
     * Required by the page-change interface; this and onPageSelected do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * The clicked slide is not inspected; every slide opens CategoryActivity, and the host
     * activity is then finished as in the click handlers.
     */
    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        Intent showDetail = new Intent(getContext(),CategoryActivity.class);
        ActivityOptions options = android.app.ActivityOptions.makeCustomAnimation(getContext(),R.anim.left_to_right2,R.anim.right_to_left2);
        startActivity(showDetail,options.toBundle());
        ((Activity)getContext()).finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStop() {
        // Stops the slider's timer before the fragment stops, so slides do not keep changing while
        // the screen is not visible.
        bannerSlider.stopAutoCycle();
        super.onStop();
    }
}
