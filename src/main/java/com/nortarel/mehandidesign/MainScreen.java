/*
 * Shows one chosen design with the user's name beneath it and a banner ad, and lets the user save
 * or share the whole composed layout as a picture. onCreate reads the name, list and position sent
 * by ImageViewPager's card dialog, loads the image with Picasso behind a spinner, and wires the
 * two buttons. Save and share ask for storage write access on API 23 and later and resume through
 * onRequestPermissionsResult by request code. Going back rebuilds the viewer from the same list
 * and position.
 */
package com.nortarel.mehandidesign;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class MainScreen extends Activity{
	
	ImageView descImage;
	TextView writerText;
	ImageButton shareButton,saveButton;
	RelativeLayout mainLayout;
	String name,status,brandId,title;
	/**
	 * Index into items of the design on screen; sent back to the viewer unchanged.
	 */
	int position;
	AlertDialog loadingDialog;
	LinearLayout adContainer;
	private AdView bannerAd;
	/**
	 * Deserialized from alldata in onCreate and kept so the viewer can be relaunched with it on
	 * back.
	 */
	ArrayList<TextTriple> items=new ArrayList<TextTriple>();
	
	private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
        		MainScreen.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED;
    }
	
	/**
	 * Request code 0 ties the permission result to shareImage.
	 */
	private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainScreen.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Denied once before: the system still shows its dialog, so ask again.
            ActivityCompat.requestPermissions(MainScreen.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
           // You can directly ask for the permission.
            ActivityCompat.requestPermissions(MainScreen.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }
	
	/**
	 * Request code 1 ties the permission result to saveImage.
	 */
	private void requestStoragePermissionForSave() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainScreen.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Denied once before: the system still shows its dialog, so ask again.
            ActivityCompat.requestPermissions(MainScreen.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
           // You can directly ask for the permission.
	        ActivityCompat.requestPermissions(MainScreen.this,
	        		new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                    1);
	        }
    }

    /**
     * Captures mainLayout rather than the image view, so the shared picture includes the name
     * line; the render is written into the gallery and its content URI is offered through a
     * chooser.
     */
    public void shareImage(){
        try{
            Bitmap sharebitmap=null;
            mainLayout.buildDrawingCache();
            sharebitmap = mainLayout.getDrawingCache();
            if(sharebitmap!=null){
                String mainLayoutUri = MediaStore.Images.Media.insertImage(getContentResolver(), sharebitmap, "", null);
                // A failed gallery insert returns null and skips the share.
                Uri uri = mainLayoutUri == null ? null : Uri.parse( mainLayoutUri );
				if(uri!= null){
                    Intent sharingIntent = new Intent( Intent.ACTION_SEND );
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sharingIntent.putExtra( Intent.EXTRA_STREAM, uri );
                    sharingIntent.setType( "image/png" );
                    startActivity(Intent.createChooser(sharingIntent, "Share via..."));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Writes the same layout capture into the gallery and reports success or failure with a toast;
     * exceptions also end in the failure toast.
     */
    public void saveImage(){
        try{
            Bitmap savebitmap=null;
            mainLayout.buildDrawingCache();
            savebitmap = mainLayout.getDrawingCache();
            if(savebitmap!=null){
                String strMyImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), savebitmap, "", null);
                if(strMyImageUri!= null){
                    Toast.makeText(MainScreen.this, "Photo Save Successfully!", Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(MainScreen.this,"Photo Save Fail!", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(MainScreen.this,"Photo Save Fail!", Toast.LENGTH_LONG).show();
        }

    }

	/**
	 * The container is made visible before the ad view is attached and bannerAd.loadAd() is called.
	 */
	void loadBannerAd(){
        adContainer.setVisibility(View.VISIBLE);
        bannerAd=new AdView(this,getResources().getString(R.string.fb_ads_banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * ImageViewPager finishes itself when it opens this screen, so it is not on the back stack;
     * the viewer is started again with the same list and position to return the user to the design
     * they came from.
     */
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and the viewer launch follows.
        super.onBackPressed();
        Intent i =new Intent(MainScreen.this,ImageViewPager.class);
        Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                R.anim.left_to_right, R.anim.right_to_left).toBundle();
        i.putExtra("position",position);
        i.putExtra("alldata",items);
        i.putExtra("brand_id",brandId);
        i.putExtra("title",title);
        startActivity(i, bundle);
        finish();

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreen);
        adContainer=(LinearLayout)findViewById(R.id.ad_container);
        // Called after setContentView because it needs adContainer from the inflated layout.
        loadBannerAd();
		
		loadingDialog = new SpotsDialog(MainScreen.this,R.style.Custom);
		
		Intent intent =getIntent();
		name=intent.getStringExtra("name");
		// The intent from ImageViewPager's card dialog supplies name, position, brand_id, title
		// and alldata.
		position =intent.getExtras().getInt("position");
		brandId=intent.getStringExtra("brand_id");
        title=intent.getStringExtra("title");
		items=(ArrayList<TextTriple>)getIntent().getSerializableExtra("alldata");
		
		descImage=(ImageView)findViewById(R.id.desc);
		writerText=(TextView)findViewById(R.id.writer);
		saveButton=(ImageButton)findViewById(R.id.save);
		shareButton=(ImageButton)findViewById(R.id.share);

		mainLayout=(RelativeLayout)findViewById(R.id.main);
		

		intent.getStringExtra("description");
		status =intent.getStringExtra("status");
		
		// Both Picasso callbacks dismiss the spinner, so a failed load still leaves the screen
		// usable.
		loadingDialog.show();
		Picasso.with(this).load(items.get(position).getTitle()).into(descImage , new com.squareup.picasso.Callback() {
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
		// The name is prefixed with a dash, so the input abc shows as -abc.
		writerText.setText("-"+name);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Below API 23, or with access already granted, saving runs at once; otherwise
				 // the permission result continues it.
				 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()){
				        requestStoragePermissionForSave();
				    }else
				        saveImage();
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()){
				        requestStoragePermission();
				    }else
				        shareImage();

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
	    // A denial, or an empty result array as when the request is interrupted, leaves the action
	    // undone.
	    switch (requestCode) {
	        case 0: {
	            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	
	            	 shareImage();
	            }
	            return;
	        }
	        case 1:{
	        	if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        		saveImage();
	            }
	        	return;
	        }
	    }
	}

}
