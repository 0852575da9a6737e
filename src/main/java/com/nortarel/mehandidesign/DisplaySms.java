/*
 * Shows the designs of one category in a grid. onCreate reads the category id and title from the
 * launching intent, puts the title in the header and starts a DesignLoader with the API key and
 * that id. The loader posts both in the background, then back on the main thread turns the reply's
 * "data" array into TextTriple entries that a BrandImageAdapter presents, together with the id and
 * title. A progress dialog covers the load, and Back returns to CategoryActivity.
 */
package com.nortarel.mehandidesign;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
// DisplaySms: uses asynctask to read json web service to retrieve the designs
//             of one category and shows them in a grid
//=================================================================
public class DisplaySms extends Activity {

    /**
     * The category id from the "brand_id" extra; it is sent to the server as term_id and given to
     * the adapter.
     */
    String brandId;
    /**
     * From the "title" extra; shown in headerLine and given to the adapter.
     */
    String title;
    /**
     * Rebuilt by parseDesigns from each reply and shared with the adapter.
     */
    ArrayList<TextTriple> designs = new ArrayList<TextTriple>();
    GridView gridView;
    TextView headerLine;
    String packageName;
    BrandImageAdapter adapter;


    /*************
     *
     * Encode Params
     *****************/

    private String encodeParams(List<NameValuePair> params) {
        // Builds a form body of name=value pairs joined by "&"; the pairs (ApiKey,k) and
        // (term_id,7) give "ApiKey=k&term_id=7". Values are used exactly as given.
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());
        }

        return result.toString();
    }


    @Override
    public void onBackPressed() {
        // Back opens CategoryActivity with the slide animation, and finish removes this screen
        // from the stack.
        Intent i = new Intent(this, CategoryActivity.class);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(
                        getApplicationContext(),
                        R.anim.left_to_right,
                        R.anim.right_to_left
                ).toBundle();
        startActivity(i, bndlanimation);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_main);

        //[Advertisement]
        try {
            // Ad setup is wrapped in one try, so an ad failure is logged and the rest of onCreate
            // still runs.
            final LinearLayout adContainer;
            final AdView adView;
            AdRequest adRequest;
            adView = new AdView(DisplaySms.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            adRequest = new AdRequest.Builder().build();
            adContainer = (LinearLayout) findViewById(R.id.linear_add);
            adContainer.addView(adView);
            // Hidden until the listener's onAdLoaded() callback shows it, so no empty space is left when no
            // ad arrives.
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
        headerLine = (TextView) findViewById(R.id.headerLine);
        packageName = getApplicationContext().getPackageName();
        Intent intent = getIntent();
        // The caller must supply the "brand_id" and "title" extras; they drive the request and the
        // header.
        brandId = intent.getStringExtra("brand_id");
        title = intent.getStringExtra("title");
        headerLine.setText(title);

        loader = new DesignLoader();
        // Two parameters are passed: params[0] is the API key and params[1] is the category id.
        loader.execute(AppConfig.apiKey, brandId);

    }

    /**
     * Held so onDestroy can dismiss the loader's dialog.
     */
    DesignLoader loader;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader may still run: its dialog must not outlive this window.
        loader.progressDialog.dismiss();
    }


    /*************
     * DesignLoader: helper asynctask class to read design data from host
     *****************/
    private class DesignLoader extends AsyncTask<String, Void, String> {

        /**
         * Left null when the request throws, and returned as null in that case.
         */
        private String response = null;
        /**
         * Built with the task on the main thread, shown in onPreExecute, and dismissed after
         * parsing or in onDestroy.
         */
        private AlertDialog progressDialog = new SpotsDialog(DisplaySms.this,R.style.Custom);

        /**************** Execute ****************/

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;

            try {
                // Follows the same request pattern as the category screen, but uses a different
                // script and adds a term_id field.
                String iriPath = AppConfig.baseUrl + "getMehendi.php";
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
                postParameters.add(new BasicNameValuePair("term_id", params[1]));

                // send request and read response
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                // The body is written and the stream closed before getResponseCode, which is what
                // sends the request.
                wr.writeBytes(encodeParams(postParameters));
                wr.flush();
                wr.close();


                BufferedInputStream inputStream = null;
                // Status codes of 400 or more switch to the error stream, so an error reply is
                // parsed like a normal one.
                if (connection.getResponseCode() >= 400) {
                    inputStream = new BufferedInputStream(connection.getErrorStream());
                } else {
                    inputStream = new BufferedInputStream(connection.getInputStream());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks become '\r', so the lines "x" and "y" yield "x\ry\r".
                    buffer.append(line).append('\r');
                }
                reader.close();
                response = buffer.toString();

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
            // Runs on the main thread. A failed request arrives here as null, and parsing then
            // fails into the catch.
            parseDesigns(result);
        }

        /********************************** parseDesigns *************************************/

        protected void parseDesigns(String result) {

            try {
                // Cleared before parsing so entries never build up across parses.
                designs.clear();

                JSONObject resultJSON = new JSONObject(result);
                JSONArray jArray = resultJSON.getJSONArray("data");

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jObject = jArray.getJSONObject(i);

                    // Every element needs an "ID"; a missing one throws and abandons the rest of
                    // the reply.
                    String design_id = jObject.getString("ID");
                    String image_main1 = null;
                    String image_thum2 = null;

                    // optJSONObject yields null instead of throwing when image_url is absent or is
                    // not an object.
                    JSONObject jObject2 = jObject.optJSONObject("image_url");

                    // An absent or empty image_url object leaves both images null, so
                    // {"ID":"5","image_url":{}} gives a design with key "5" and no images.
                    if (jObject2 == null || jObject2.equals("") || jObject2.length() <= 0) {
                        image_main1 = null;
                        image_thum2 = null;
                    } else {
                        // When the object is present, both keys are required.
                        image_main1 = jObject2.getString("image_main1");
                        image_thum2 = jObject2.getString("image_thum2");
                    }

                    // The key is the ID, the title holds the main image and the subtitle holds the
                    // thumbnail.
                    TextTriple design = new TextTriple(design_id, image_main1, image_thum2);

                    design.setKey(design_id);
                    design.setTitle(image_main1);
                    design.setSubtitle(image_thum2);
                    designs.add(design);
                }

                // The adapter is created only once every element has parsed; it also receives the
                // category id and title.
                adapter = new BrandImageAdapter(DisplaySms.this, designs, brandId, title);
                gridView.setAdapter(adapter);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Whatever happened above, the dialog is closed here if it is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
