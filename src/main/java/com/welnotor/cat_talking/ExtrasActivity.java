package com.welnotor.cat_talking;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone until it goes quiet, then plays the recording back at 1.5x speed and
 * switches between the try13 (listening) and try12 (playing) images.
 */
public class ExtrasActivity extends Activity {
	
	private static final String LOG_TAG = null;

	private int s0, s1;
	private Handler handler = new Handler();
	private Handler animationHandler = new Handler();
	private int animationState = 0;
	private int k = 0;
	private SoundPool soundPool = null;
	private int duration;
	private int theamplitude;
	private int quietCount = 0;
	private AudioManager aMgr;
	private AnimationDrawable myanimation, myanimation2, myanimation3, myanimation4, myanimation5, myanimation6, myanimation7;
	private MediaPlayer mPlayer;
	private static final int SRC_QUALITY = 0;
    private static final int PRIORITY = 1;
	private MediaRecorder recorder = null; // initialise media recorder class as null
	private int recording = 0; // initialise recording as false
	public int restartDelay; // send to restartAfterPlayback to wait for sound to complete
	double readAudio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras);
		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // set orientation to portrait
		
		ImageView playbackImage = (ImageView) findViewById(R.id.try12);
		playbackImage.setBackgroundResource(R.drawable.donext_animation);  // save as animation in path drawable
		myanimation2 = (AnimationDrawable) playbackImage.getBackground();

	}
	
	public void playRecording(){		
		 // LOAD SOUND EFFECTS
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        // Loads the file that startRecording records into. Loading is asynchronous, so playback
        // waits for the listener below.
        s0 = soundPool.load("/mnt/sdcard/dogbark.mp3", PRIORITY);
        
        // GET VOLUME LEVEL
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final float volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        
        // WHEN SOUND EFFECTS COMPLETE LOAD, THIS EVENT PLAYS
        soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {

        	public void onLoadComplete(SoundPool soundPool,
        			int sampleId, int status) {
        		// Priority 1, loop 0 (plays once), rate 1.5.
        		soundPool.play(s0, volume, volume, PRIORITY, 0, 1.5f);

        		ImageView am = (ImageView) findViewById(R.id.try13);
				am.setVisibility(View.INVISIBLE);
        		ImageView adt = (ImageView) findViewById(R.id.try12); 
        		adt.setVisibility(View.VISIBLE);
        		// Stopping before starting rewinds the animation so each playback starts from the
        		// first frame.
        		myanimation2.stop();  // Stop animation
				myanimation2.start(); // Start animation
				k=0;
				
        	}  
        	
        });
	}
	
	// After a stretch of quiet input, stop recording and play back what was recorded
		public void stopWhenQuiet() {
			// quietCount counts consecutive quiet 50 ms samples from sampleAmplitude, so
			// quietCount > 12 means at least 13 samples, about 650 ms of quiet.
			if (recording == 1 && quietCount>12){
				try
				{ recorder.stop(); }
				catch (Exception e) { }
				recorder.release();
				
				quietCount = 0;
				
				recording=0;
				
				// This player only reads the clip length in milliseconds and is released straight
				// away; SoundPool does the audible playback.
				MediaPlayer mPlayer = new MediaPlayer();
				try {
					mPlayer.setDataSource("/mnt/sdcard/dogbark.mp3");
					mPlayer.prepare();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				duration = mPlayer.getDuration();
				mPlayer.release();
				
				// Call restartAfterPlayback to switch images back after sound has finished
				if (duration > 1000){
					playRecording();
					
					// The full recorded length is the delay even though playback runs at 1.5x, so
					// a 1500 ms clip plays in 1000 ms and recording resumes 500 ms later.
					restartDelay = duration;
					restartAfterPlayback();}
				else{
					startRecording();}
			}
		}
		
		public void restartAfterPlayback() {
			// Restart recording once the recorded sound has had time to play
			handler.postDelayed(new Runnable() {
				public void run() {
					if (soundPool != null) soundPool.release();
					soundPool = null;

					startRecording();	
				}
			}, restartDelay);
		}
		
		/**
		 * Checks once and then reschedules itself every 100 ms until onStop.
		 * Each call starts another independent chain.
		 */
		public void pollForQuiet() {
			stopWhenQuiet();
			
			Runnable notification = new Runnable() {
				public void run() {


					pollForQuiet();
				}
			};
			handler.postDelayed(notification,100);
		}
		
		/**
		 * Samples every 50 ms and reschedules itself until onStop, like pollForQuiet. It only
		 * counts while recording == 1.
		 */
		public void sampleAmplitude() {
			// Count consecutive quiet amplitude samples while recording
			Runnable notification = new Runnable() {
				public void run() {

				if (recording == 1){
					theamplitude = recorder.getMaxAmplitude();
					// getMaxAmplitude returns the peak since the previous call. Any peak of 6800
					// or more counts as sound and resets the quiet count.
					if (theamplitude < 6800)
					quietCount++;
					else
					quietCount=0;
				}					
					sampleAmplitude();
				}
			};
			handler.postDelayed(notification,50);
		}
		
	    /**
	     * Replaces any active recorder, deletes the previous clip and starts recording into the
	     * same path again.
	     */
	    public void startRecording() {
	        
	        if (recording == 1){
	            try
	            { recorder.stop(); }
	            catch (Exception e) { }
	            recorder.release();
	        }
	        
	            String sfile = "/mnt/sdcard/dogbark.mp3"; //Get file from sdcard
	            File oldClip = new File(sfile);
	            oldClip.delete();
	    
	        recorder = new MediaRecorder();
	        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
	        recorder.setOutputFile("/mnt/sdcard/dogbark.mp3");
	        
	        try
	        { recorder.prepare(); }
	        catch (IOException e)
	        { Log.e(LOG_TAG, "prepare() failed"); }
	        
	        try
	        { recorder.start();
	          recording=1; }
	        catch (Exception e)
	        {  Log.e(LOG_TAG, "prepare() failed");  }
	        
	        duration = 0;
	        
	        if (myanimation2.isRunning()) {				
				myanimation2.stop();
			}
	        
	        // Shows the listening image and hides the playback image.
	        ImageView am = (ImageView) findViewById(R.id.try12);
			am.setVisibility(View.INVISIBLE);
			ImageView adt = (ImageView) findViewById(R.id.try13); 
			adt.setVisibility(View.VISIBLE);
			k=1;
	 
	    }
	    
		@Override
	public void onBackPressed() {

		// stop and release are caught separately so release still runs when stop throws, such as
		// when nothing was recorded yet.
		if (recording == 1){
			try
			{ recorder.stop(); }
			catch (Exception e) { }
			try
			{ recorder.release(); }
			catch (Exception e) { }

			
			recording=0;
		}

		if (soundPool != null) soundPool.release();
		soundPool = null;

		finish(); // destroy activity
	}
	
		
		public void stopRecording() {
			
			if (recording == 1){
				try
				{ recorder.stop(); }
				catch (Exception e) { }
				try
				{ recorder.release(); }
				catch (Exception e) { }
				
				recording=0;
			}
		}

		@Override
	public void onPause() {
		super.onPause();
		// This method is called when Activity become inactive.
		
		// If recording
		if (recording == 1){
			// Once recording is 0, the polling loops keep running but do nothing until
			// startRecording is called again.
			try
			{ recorder.stop(); }
			catch (Exception e) { }
			try
			{ recorder.release(); }
			catch (Exception e) { }
			
			recording=0;
		}
		if (soundPool != null) soundPool.release();
		soundPool = null;
		
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Recording must start before the polling loops so they see recording == 1.
		startRecording();
		
		pollForQuiet(); // Handler timed looped to run constantly
		sampleAmplitude(); // Handler timed looped to run constantly
		

				AdView adView = (AdView)this.findViewById(R.id.adViewExtras);   // add google ad
		        AdRequest request = new AdRequest(); 
		        adView.loadAd(request);
		
		// Report activity start to Analytics
    	EasyTracker.getInstance(this).activityStart(this);
    	
	}
	
	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
		stopRecording();
		
    	EasyTracker.getInstance(this).activityStop(this);
		
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.extras, menu);
		return true;
	}

}
