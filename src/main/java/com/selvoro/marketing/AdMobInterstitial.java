/*
 * Shows one full-screen interstitial from a static ad object that every instance of this activity
 * reuses, created once by init. onCreate attaches a listener and requests an ad, while onStart
 * arms a five-second timer and onStop cancels it. A loaded ad is shown at once; a failed load, a
 * closed ad, the timer firing, or back pressed after the lock all lead to nextActivity, which
 * calls VideoAd.checkout a single time with whether the ad was shown.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selvoro.settings.AdCode;

import java.util.Timer;
import java.util.TimerTask;

/** AdMob full-screen interstitial ad. */
public class AdMobInterstitial extends Activity {
	
	private final static boolean TEST = false;
	
	/**
	 * Both values are milliseconds: 5 * 1000 gives 5000, so five seconds.
	 */
	private final static long TIME_BACK_BUTTON_LOCKED = 5 * 1000;
	private final static long TIMEOUT = 5 * 1000;

	static InterstitialAd interstitialAd;
	
	private boolean videoPlayed = false;
	private long videoStarted;
	
	private Timer timer;
	/**
	 * Created with the activity on the main thread, so the timer callback posted here runs on the
	 * same thread as the ad listener and the checkout flag is touched from one thread.
	 */
	private final Handler handler = new Handler();
	
	private boolean checkout = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.videoad);
	    
		// create InterstitialAd
	    if (interstitialAd == null) init(this);
	    
	    // set ad callback
	    interstitialAd.setAdListener(new AdListener() {
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            // Cancels the timer so it cannot move on while the ad is on screen.
	            stopTimeout();
	            logMessage("AdV", "Interstitial Ad Loaded (AdMob)");
	            if (interstitialAd.isLoaded() && !isFinishing()) {
		            interstitialAd.show();
		            videoPlayed = true;
		            videoStarted = System.currentTimeMillis();
	            } else {
		            // next activity
		            nextActivity();
	            }
	        }
	        
	        public void onAdFailedToLoad(int errorCode) {
	           super.onAdFailedToLoad(errorCode);
	           logMessage("AdV", "Interstitial Ad failed to load. Err: " + errorCode);
	           
	           // next activity
	           nextActivity();
	        }

	        public void onAdClosed() {
	          super.onAdClosed();
	          nextActivity();
	        }
	     });

	    // request ad
	    AdRequest.Builder bd = new AdRequest.Builder();
	    // Builds a separate request only to log the test-device state; the next line builds
	    // another for loading.
	    System.out.println("Is test device? " + bd.build().isTestDevice(this));
	    interstitialAd.loadAd(bd.build());
	    
	    // keep screen on
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onStart() {		
		super.onStart();
		// Each start arms a fresh timeout and onStop cancels it, so returning to the activity
		// gives a full five seconds again.
		if (interstitialAd != null) startTimeout();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (interstitialAd != null) stopTimeout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared ad outlives this activity: its listener must not keep it.
		interstitialAd.setAdListener(null);
	}
	
	
	
	
	
	// ----- prepare intersitial ad -----------------------------------------------------------------
	
	static void init(Activity activity) {
		// The application context keeps the static ad from holding this activity.
		interstitialAd = new InterstitialAd(activity.getApplicationContext());
		interstitialAd.setAdUnitId(AdCode.ADMOB_INTERSTITIAL);
		logMessage("AdV", "ADMOB_INTERSTITIAL");
	}
	
	
	
	// ----- timeout and next ------------------------------------------------------------------------
	
	// timeout
    private void startTimeout() {
		timer = new Timer();
		timer.schedule(new TimerTask() {	
			@Override
			public void run() {
				handler.post(new Runnable() {	
					@Override
					public void run() {
						nextActivity();
					}
				});
			}
		}, TIMEOUT);
	}
	
	private void stopTimeout() {
		if (timer != null) {             
			timer.cancel(); 
			timer = null;
		}
	}
	
	// next activity to load
	private void nextActivity() {
		stopTimeout();

		// If a failed load and the timeout both arrive, only the first reaches checkout.
		if (!checkout) {
			checkout = true;
			VideoAd.checkout(this, videoPlayed);
		}
	}
	
	// lock back button during video
	@Override
	public void onBackPressed () {
		// Example: ad shown at 10000 ms; back at 14000 is ignored and at 15001 moves on. Before
		// the ad shows, videoStarted is 0 and back does nothing.
		if (videoStarted > 0 && System.currentTimeMillis() > videoStarted + TIME_BACK_BUTTON_LOCKED) {
			nextActivity();
		}
	}
	
	
	
	// ----- logging ---------------------------------------------------------------------------------
	
	private static void logMessage(String tag, String msg) {
		if (msg.indexOf("\n") > -1) {
			String[] lines = msg.split("\n");
			for (int i = 0; i < lines.length; i++) System.out.println("[" + tag + "+] " + lines[i]);
		} else {
			System.out.println("[" + tag + "] " + msg);
		}
	}
}
