/*
 * Sets up a portrait, screen-on screen with the action bar hidden, then loads an interstitial ad
 * and shows it from the AdListener callback as soon as it arrives. Each onStart loads a banner ad
 * and starts Analytics tracking, which onStop ends. The rateApp and launchMyExtras view handlers
 * open the store page or ExtrasActivity.
 */
package com.welnotor.cat_talking;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity implements AdListener {
	
	private InterstitialAd interstitial;
	private static final String LOG_TAG = null;
	private Handler handler = new Handler();
	private Handler animationHandler = new Handler();
	private int s0, s1, s2, s3, s4;
	private int pos = 0;
	private SoundPool soundPool = null;
	private int duration;
	private int theamplitude;
	private int t = 0;
	private AudioManager aMgr;
	private AnimationDrawable myanimation;
	private MediaPlayer mPlayer;
	private static final int SRC_QUALITY = 0;
    private static final int PRIORITY = 1;
	private MediaRecorder recorder = null; // initialise media recorder class as null
	private int recording = 0; // initialise recording as false
	private ProgressBar progressBar;
	private int animationState = 0;
	private boolean playButtonPressed = false;
	public int timertime2;
	private int k=0;
	private TextToSpeech tts;
	double readAudio;
	static final MediaPlayer STATE_PLAYER = null;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ActionBar and getActionBar only exist from API 11, so this check keeps the call off
		// older devices; the SuppressLint annotation silences the lint warning about it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
	        ActionBar aBar = getActionBar();
	        aBar.hide();
	    }
		// The layout must be set here, before onStart looks up the banner AdView by id.
		setContentView(R.layout.activity_main);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Create the interstitial
		this.interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

		// Create ad request
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	}
	
	/**
	 * The identity check makes only the interstitial show itself here; any other ad reported to
	 * this listener is ignored.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		// Show interstitial if ad has been loaded
				if (ad == interstitial) {
					interstitial.show();
				}
	}
	
	/**
	 * A failed load is dropped with no retry, so no interstitial appears until onCreate runs
	 * again.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}
	
	public void rateApp(View v){
	    Uri uri = Uri.parse("market://details?id=" + v.getContext().getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    v.getContext().startActivity(goToMarket);
	    }
	
	/**
	 * ExtrasActivity begins microphone recording in its own onStart, so tapping this starts
	 * listening right away.
	 */
	public void launchMyExtras(View view) {
		Intent intent = new Intent(this, ExtrasActivity.class);
		startActivity(intent);
	}
	
	/**
	 * A new banner request goes out on every start, including on returning from ExtrasActivity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		AdView adView = (AdView)this.findViewById(R.id.adViewMain);   // add google ad
        AdRequest request = new AdRequest(); 
        adView.loadAd(request);
		
		// Report activity start to Analytics
		EasyTracker.getInstance(this).activityStart(this);
	      
	}
	
	/**
	 * Pairs with activityStart in onStart so Analytics sees each visible stretch.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
    	EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
