/*
 * Shows a grid of categories fetched from a web service. onCreate sets up a banner ad, finds the
 * grid and starts a CategoryLoader. In the background the loader posts the API key and returns the
 * raw reply text; on the main thread it parses the reply's "data" array into the shared categories
 * list and hands that list to a CategoryAdapter on the grid. A progress dialog covers the load
 * until parsing ends or the activity is destroyed, and Back opens MainActivity.
 */
package com.nortarel.mehandidesign;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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

import dmax.dialog.SpotsDialog;

//=================================================================
// CategoryActivity: uses asynctask to read json web service to retrieve categories
//=================================================================
public class CategoryActivity extends Activity {

    /**
     * Filled by the loader's parser and passed to the grid's adapter; emptied at the start of each
     * parse so a repeated parse does not append duplicates.
     */
    ArrayList<Category> categories = new ArrayList<Category>();
    GridView gridView;

    /*************
     * Encode Params
     *****************/
    private String encodeParams(List<NameValuePair> params) {
        // Joins the pairs as name=value with "&" between them and none before the first, so pairs
        // (a,1) and (b,2) give "a=1&b=2" and an empty list gives "". Values are appended exactly
        // as given.
        StringBuilder buffer = new StringBuilder();
        boolean start = true;
        for (NameValuePair pair : params) {
            if (start) {
                start = false;
            } else {
                buffer.append("&");
            }
            buffer.append(pair.getName());
            buffer.append("=");
            buffer.append(pair.getValue());
        }
        return buffer.toString();
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity with a slide animation, then finishes so this screen does not stay on
        // the back stack beneath it.
        Intent i = new Intent(this, MainActivity.class);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(
                        CategoryActivity.this,
                        R.anim.left_to_right,
                        R.anim.right_to_left
                ).toBundle();
        startActivity(i, bndlanimation);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        //[Advertisement]
        try {
            // The whole ad setup sits in one try, so any failure while building or loading the
            // banner is only logged and the grid and loader below are still set up.
            final LinearLayout adContainer;
            final AdView adView;
            AdRequest adRequest;
            adView = new AdView(CategoryActivity.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            adRequest = new AdRequest.Builder().build();
            adContainer = (LinearLayout) findViewById(R.id.linear_add);
            adContainer.addView(adView);
            // The container stays hidden until the listener's onAdLoaded() callback makes it visible.
            adContainer.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //[Advertisement]
        gridView = (GridView) findViewById(R.id.listnews);
        // gridView is looked up first because the loader's parser sets its adapter on it. The
        // loader's single parameter is the API key, read as params[0].
        loader = new CategoryLoader();
        loader.execute(AppConfig.apiKey);
    }

    /**
     * Kept as a field so onDestroy can reach the loader's progress dialog.
     */
    CategoryLoader loader;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader may still run: its dialog must not outlive this window.
        loader.progressDialog.dismiss();
    }


    /*************
     * CategoryLoader: helper asynctask class to read category data from host
     *****************/
    private class CategoryLoader extends AsyncTask<String, Void, String> {
        private String response = null;
        /**
         * Created in the loader's constructor, which runs on the main thread inside onCreate;
         * shown in onPreExecute.
         */
        private AlertDialog progressDialog = new SpotsDialog(CategoryActivity.this,R.style.Custom);

        /**************** Execute ****************/
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;

            try {
                String iriPath = AppConfig.baseUrl + "getMehandiCat.php";
                URL url = new URL(iriPath);
                connection = (HttpURLConnection) url.openConnection();

                // set connection settings
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);

                // set request parameter
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("ApiKey", params[0]));

                // send request and read response
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                // The body must be written before getResponseCode below, because that call sends
                // the request and waits for the reply.
                wr.writeBytes(encodeParams(postParameters));
                wr.flush();
                wr.close();


                BufferedInputStream inputStream = null;
                // For status 400 and above the error stream is read instead, so an error body also
                // reaches the parser as the result.
                if (connection.getResponseCode() >= 400) {
                    inputStream = new BufferedInputStream(connection.getErrorStream());
                } else {
                    inputStream = new BufferedInputStream(connection.getInputStream());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is ended with '\r' in place of its original line break, so a reply
                    // with the lines "a" and "b" becomes "a\rb\r".
                    buffer.append(line).append('\r');
                }
                reader.close();
                response = buffer.toString();
                Log.d("Server response", response);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        /**************** onPreExecute ****************/
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        /**************** onProgressUpdate ****************/
        @Override
        protected void onProgressUpdate(Void... params) {
        }

        /**************** onPostExecute ****************/
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the parser may touch the grid. If the request threw,
            // result is null here and the parser's catch absorbs it.
            parseCategories(result);
        }

        /********************************** parseCategories *************************************/
        protected void parseCategories(String result) {

            try {

                categories.clear();

                //bacause result is in JSON format . So we have to parse it .
                JSONObject resultJSON = new JSONObject(result);
                // A reply without a "data" array throws here, and the adapter is not updated.
                JSONArray jArray = resultJSON.getJSONArray("data");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);

                    // getString throws if any of these three keys is absent, which stops the loop
                    // for the whole reply.
                    String term_id = jObject.getString("term_id");
                    String name = jObject.getString("name");
                    String image_url = jObject.getString("image_url");

                    // An empty image_url is stored as null.
                    if( image_url == null || image_url.equals("") || image_url.length()<=0  ) {
                        image_url = null;
                    }

                    // Line breaks inside a name are removed, so "Red\nRose" becomes "RedRose".
                    name =name.replaceAll("\n","");

                    Category category = new Category();
                    category.setTermId(term_id);
                    category.setName(name);
                    category.setImageUrl(image_url);
                    categories.add(category);
                }

                // A new adapter over the shared list is built only after every element has parsed.
                CategoryAdapter adapter = new CategoryAdapter(CategoryActivity.this, categories);
                gridView.setAdapter(adapter);


            } catch (Exception ex) {
                // missing or malformed response: the grid stays as it is
                ex.printStackTrace();
            } finally{
                // The dialog is closed here whether parsing succeeded or threw.
                if (progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
                }
            }
        }

    }

}
