/*
 * Shows one design image from a list passed in by intent and lets the user step to neighbouring
 * entries, save or share the picture, or go on to make a named card. The list, position, brand id
 * and title travel in every intent. Previous and next each start a fresh copy of this activity at
 * position minus or plus one and finish the current one, so only one viewer sits on the back
 * stack. On Android 6 and later, save and share first need storage write access; a failed check
 * requests it, and onRequestPermissionsResult resumes the matching action by request code.
 * Interstitial ads from two ad libraries are loaded and shown as soon as they arrive.
 */
package com.nortarel.mehandidesign;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class ImageViewPager extends Activity{
	
	 /**
	  * Button views are found in onCreate; previous and next are hidden at the ends of the list
	  * instead of getting click listeners.
	  */
	 ImageView shareButton,saveButton,cardButton,previousButton,nextButton;
	 ImageView descriptionImage;
	 Bundle extraBundle;
	 /**
	  * Replaced in onCreate by the list deserialized from the alldata extra; each entry's
	  * getTitle() gives the image location that Picasso loads.
	  */
	 ArrayList<TextTriple> items=new ArrayList<TextTriple>();
	 /**
	  * currentPosition indexes items and is read by every click handler; itemCount is set to
	  * items.size() in onCreate and decides whether next is shown.
	  */
	 int currentPosition,itemCount;
	 String brandId;
     InterstitialAd interstitialAd;
     /**
      * Spinner shown while Picasso loads the design; either Picasso callback or onDestroy
      * dismisses it.
      */
     AlertDialog loadingDialog;
     String title;
     com.facebook.ads.InterstitialAd fullScreenAd;

	 /**
	  * itemCount starts at 0 here but is replaced in onCreate before any handler reads it.
	  */
	 public ImageViewPager() {
		this.itemCount=0;
		
	}
	
	/**
	 * Consulted by the click handlers only on API 23 and later, where write access is granted at
	 * run time rather than at install.
	 */
	private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
        		ImageViewPager.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED;
    }
	
	/**
	 * Request code 0 marks the request as coming from share, so onRequestPermissionsResult runs
	 * shareImage when access is granted.
	 */
	private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ImageViewPager.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Denied once before: the system still shows its dialog, so ask again.
            ActivityCompat.requestPermissions(ImageViewPager.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
           // You can directly ask for the permission.
            ActivityCompat.requestPermissions(ImageViewPager.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }
	
	/**
	 * Same request as requestStoragePermission but with code 1, which onRequestPermissionsResult
	 * maps to saveImage.
	 */
	private void requestStoragePermissionForSave() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ImageViewPager.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Denied once before: the system still shows its dialog, so ask again.
            ActivityCompat.requestPermissions(ImageViewPager.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
           // You can directly ask for the permission.
            ActivityCompat.requestPermissions(ImageViewPager.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Builds a new Audience Network interstitial on each call; the listener shows it the moment it
     * loads, so the caller neither waits for the ad nor holds it.
     */
    private void loadFullScreenAd() {
        fullScreenAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_ads_fullScreen_id));
        fullScreenAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                fullScreenAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures go only to the base listener; nothing retries or reports them.
                super.onError(ad, adError);
            }
        });
        fullScreenAd.loadAd();
    }


    /**
     * Renders the ImageView's drawing cache to a bitmap, writes it into the MediaStore gallery to
     * get a content URI, and hands that URI to a chooser; each share therefore also leaves a copy
     * in the gallery.
     */
    public void shareImage(){
        try{
            Bitmap share=null;
            descriptionImage.buildDrawingCache();
            share = descriptionImage.getDrawingCache();
            if(share!=null){
                // insertImage returns the new entry's URI string, or null when the insert fails,
                // in which case nothing is shared.
                String strMyImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), share, "", null);
                Uri myImageFileUri = strMyImageUri == null ? null : Uri.parse(strMyImageUri);
				if(myImageFileUri!= null){
                    Intent myShareIntent = new Intent(Intent.ACTION_SEND);
                    myShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myShareIntent.putExtra(Intent.EXTRA_STREAM,myImageFileUri);
                    myShareIntent.setType("image/png/gif");
                    startActivity(Intent.createChooser(myShareIntent, "Share via..."));
                }
            }
        }catch(Exception e){
            // Any failure, including one from the gallery insert, is only logged; the user sees no
            // message.
            e.printStackTrace();
        }

    }
    /**
     * Same capture as shareImage, but reports the gallery insert result with a toast instead of
     * sharing; an AdMob interstitial is requested first and appears once it loads.
     */
    public void saveImage(){
        try{
            loadInterstitialAd();
            Bitmap saveimage=null;
            descriptionImage.buildDrawingCache();
            saveimage = descriptionImage.getDrawingCache();
            if(saveimage!=null){
                String strMyImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), saveimage, "", null);
                // A null URI string means the gallery rejected the insert.
                if(strMyImageUri!= null){
                    Toast.makeText(ImageViewPager.this, "Image Save Successfully!", Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(ImageViewPager.this,"Image Save Fail!", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(ImageViewPager.this,"Image Save Fail!", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Opens a dialog that back presses and outside touches cannot close, asking for a name; with a
     * name entered it starts MainScreen with that name plus the whole list and current position,
     * then finishes this activity so the card screen replaces it.
     */
    public void showInputDialog(){
        final Dialog dialog = new Dialog(ImageViewPager.this,R.style.FullHeightDialog);
        dialog.setContentView(R.layout.input_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final EditText name =dialog.findViewById(R.id.name);
        Button ok=dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getName=name.getText().toString();
                if(getName.equals("") || getName==null || getName.length()<0){
                    // An empty field keeps the dialog open and prompts again.
                    Toast.makeText(ImageViewPager.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                }else{
                    dialog.dismiss();
                    // The full-screen ad is started before the switch; its listener shows it
                    // whenever it finishes loading.
                    loadFullScreenAd();
                    Intent i=new Intent(ImageViewPager.this,MainScreen.class);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                            R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                    i.putExtra("name",getName);
                    // The description extra carries the same string that Picasso loads as the
                    // image.
                    i.putExtra("description",items.get(currentPosition).getTitle());
                    i.putExtra("position",currentPosition);
                    // Passing the list along lets MainScreen send the user back to this viewer at
                    // the same position.
                    i.putExtra("alldata",items);
                    i.putExtra("brand_id",brandId);
                    i.putExtra("title",title);
                    startActivity(i, bundle);
                    finish();
                }
            }
        });
        Button cancel=dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Creates a fresh AdMob interstitial on each save; the listener calls showInterstitialAd once
     * the request completes.
     */
    void loadInterstitialAd(){
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }

    public void showInterstitialAd() {
        // Shows nothing when no ad was loaded or interstitialAd.isLoaded() is false.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Instead of returning to the previous stack entry, opens DisplaySms with the brand id and
     * title, then finishes this viewer.
     */
    @Override
    public void onBackPressed() {
        // The bundle is empty, so only brand_id and title carry data.
        extraBundle = new Bundle();
        Intent i = new Intent(this, DisplaySms.class);
        Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                R.anim.left_to_right, R.anim.right_to_left).toBundle();
        i.putExtras(extraBundle);
        i.putExtra("brand_id",brandId);
        i.putExtra("title",title);
        startActivity(i, bundle);
        finish();

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_item);
		
		loadingDialog = new SpotsDialog(ImageViewPager.this,R.style.Custom);
		
		Intent intent =getIntent();
		// Needs position, alldata, brand_id and title in the extras; the launches from this class
		// and from MainScreen supply all four.
		currentPosition=intent.getExtras().getInt("position");
		brandId=intent.getStringExtra("brand_id");
		title=intent.getStringExtra("title");
		items=(ArrayList<TextTriple>)getIntent().getSerializableExtra("alldata");

		descriptionImage=(ImageView)findViewById(R.id.description);
		// Shown before loading starts; Picasso's success and error callbacks both dismiss it, so a
		// failed download does not leave the spinner up.
		loadingDialog.show();
		Picasso.with(this).load(items.get(currentPosition).getTitle()).into(descriptionImage , new com.squareup.picasso.Callback() {
			@Override
			public void onSuccess() {
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
			@Override
			public void onError() {
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
		itemCount =items.size();
		previousButton=(ImageView)findViewById(R.id.previous);
		
		// Position 0 has no predecessor, so previous is hidden there; with five items, positions 1
		// through 4 get the listener.
		if(currentPosition != 0){
			previousButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new instance is started rather than updating this one, and finish()
					// removes the current one; the left_to_right animation pair marks moving back.
					Intent intent =new Intent(ImageViewPager.this,ImageViewPager.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(),
	            	         R.anim.left_to_right, R.anim.right_to_left).toBundle();					
	            	intent.putExtra("position",currentPosition-1);
	            	intent.putExtra("alldata",items);
	            	intent.putExtra("brand_id",brandId);
	            	intent.putExtra("title",title);
	            	startActivity(intent, bundle);
	            	finish();
					
				}
			});
		}

		else{
			previousButton.setVisibility(View.GONE);
		}
		
		nextButton=(ImageView)findViewById(R.id.next);
		// The last index is itemCount - 1, so with five items next is hidden at position 4; with
		// one item both arrows are hidden.
		if(itemCount-1 != currentPosition){
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent =new Intent(ImageViewPager.this,ImageViewPager.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(),
	            	         R.anim.left_to_right2, R.anim.right_to_left2).toBundle();					
	            	intent.putExtra("position",currentPosition+1);
	            	intent.putExtra("alldata",items);
	            	intent.putExtra("brand_id",brandId);
	            	intent.putExtra("title",title);
	            	startActivity(intent, bundle);
	            	finish();
					
				}
			});
		}else{
			nextButton.setVisibility(View.GONE);
		}
		
		
		shareButton=(ImageView)findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                // Below API 23, or with access already granted, sharing runs at once; otherwise it
                // waits for the permission result.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()){
                    requestStoragePermission();
                }else
                    shareImage();

			}
		});
		
		saveButton=(ImageView)findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()){
                    requestStoragePermissionForSave();
                }else
                    saveImage();

			}
		});
		
		
		cardButton=(ImageView)findViewById(R.id.card);
		cardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showInputDialog();
			
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The design may still be loading: its dialog must not outlive this window.
		loadingDialog.dismiss();
	}


    @Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
	    // Request codes match those sent by the two request methods: 0 resumes share, 1 resumes
	    // save. A denial, or an empty result array as when the request is interrupted, does
	    // nothing.
	    switch (requestCode) {
	        case 0: {
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   shareImage();
	            } 
	            return;
	        }
	        case 1:{
	        	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                saveImage();
	         }
	            return;
	        }
	    }
	}
}
