/*
 * Hosts a natively rendered game view and connects it to Android services. A 250 ms timer moves
 * onto the UI thread and polls the native library for back-key, ad and review requests, reports
 * network state to it, and carries out those requests. The ad listener callbacks write status
 * codes back into the same native ad slot. onResume and onPause turn that polling on and off
 * through GL2JNILibReady, and onCreate runs startup and initInterstitial before the timer starts.
 */
package com.brivobex.paperballnew;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GL2JNIActivity extends Activity {
	private static final String TAG = "GL2JNIView";
	private InterstitialAd interstitialAd;
	/**
	 * Created in onCreate and passed the pause and resume lifecycle calls.
	 */
	GL2JNIView mView;
	Timer timer;
	TimerTask updateTask;
	
	/**
	 * When true, each lifecycle step and ad event is logged and ad requests include testDevice.
	 */
	boolean debugMode = false;
	String testDevice = "";
	/**
	 * Set by initInterstitial from the locale country; when true, ad requests carry the
	 * non-personalized flag.
	 */
	boolean euConsent = false;
	
	String adMobGoogleId = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Stays true until the first loadInterstitial builds interstitialAd; while it is true,
	 * interstitialAd is still null, which is why showInterstitial checks it first.
	 */
	boolean adMobInit = true;
	
	/**
	 * True only between onResume and onPause; while it is false the tick does nothing, so no
	 * native polling happens while paused.
	 */
	boolean GL2JNILibReady = false;
	
	boolean networkAvailable = false;
	/**
	 * Counts ticks until the next connectivity check; starting at 0 forces a check on the first
	 * ready tick.
	 */
	int networkAvailableCheckCountdown = 0;
	
	@Override protected void onCreate(Bundle icicle) {
		if(debugMode)
			Log.wtf(TAG, "onCreate");
		
		super.onCreate(icicle);
		
		// Native startup runs before the view exists and before any tick can poll the library.
		GL2JNILib.startup();
		
		initInterstitial();
		
		mView = new GL2JNIView(getApplication());
		setContentView(mView);

        timer = new Timer("GameTickTask");
        // The task runs on the Timer's own thread, so it posts its work to the UI thread, where
        // the fields and ad calls are used.
        updateTask = new TimerTask() {
            @Override
            public void run() {
               runOnUiThread(new Runnable() {
                   public void run() {
                	   if(GL2JNILibReady == true)
           				{
           					// Handle back button
           					int backKeyAction = GL2JNILib.backKeyAction();
           					// A native result of 1 means the game wants to close, so the activity
           					// finishes.
           					if(backKeyAction == 1)
           						finish();
           					// Check network adapter
           					if(networkAvailableCheckCountdown <= 0)
           					{
           						// At one tick every 250 ms, 40 ticks make the 10 second interval.
           						networkAvailableCheckCountdown = 40; // 10 sec
           						// Check network connection
               					networkAvailable = isNetworkAvailable();
               					if(networkAvailable)
               						GL2JNILib.networkAvailableSet(1);
               					else
               						GL2JNILib.networkAvailableSet(0);
           					}
           					// Decremented on every ready tick, so the check repeats each time the
           					// counter falls from 40 back to 0.
           					networkAvailableCheckCountdown--;
           					// Handle in-game ads
           					int adAction = GL2JNILib.adAction();
           					// The native value packs the command in the low byte and a parameter
           					// in the next byte; for 0x0201 the parameter is 2 and the command is
           					// 1.
           					int adActionParam = (adAction & 0xFF00) >> 8;
           					adAction = adAction & 0xFF;
           					if(adAction == 1)
           					{
           						// The slot is cleared before acting so the same command does not
           						// repeat on the next tick; when offline, the command is dropped
           						// rather than deferred.
           						GL2JNILib.adActionSet(0);
           						if(networkAvailable)
           							loadInterstitial(adActionParam);
           					}
           					if(adAction == 2)
           					{
           						GL2JNILib.adActionSet(0);
           						if(networkAvailable)
           							showInterstitial(adActionParam);
           					}
           					if(adAction == 3)
           					{
           						GL2JNILib.adActionSet(0);
           						if(networkAvailable)
           							showMoreApps();
           					}
           					// Review requests use their own slot and are cleared the same way.
           					int reviewAction = GL2JNILib.reviewAction();
							if(reviewAction == 1)
							{
								GL2JNILib.reviewActionSet(0);
								if(networkAvailable)
									rateAndReview();
							}
           				}
                   }
               });
            }
        };        
        // The first run comes after 1 ms, then one every 250 ms until onDestroy cancels the timer.
        timer.schedule(updateTask, 1, 250);
        
	}

	@Override public void onStart() {
		if(debugMode)
			Log.wtf(TAG, "onStart");
		
		super.onStart();
	}
	
	@Override protected void onDestroy () {
	    if(debugMode)
			Log.wtf(TAG, "onDestroy");
	    
		super.onDestroy();
	    // Stops the tick so no further posted work calls into the destroyed activity.
	    updateTask.cancel();
        timer.cancel();
        timer.purge();
	}
	
	@Override protected void onResume() {
		if(debugMode)
			Log.wtf(TAG, "onResume");
		
		super.onResume();
	    mView.onResume();
	    
	    // Polling restarts only after the view has resumed.
	    GL2JNILibReady = true;
	    GL2JNILib.pause(0);
	}

	@Override protected void onPause() {
		if(debugMode)
			Log.wtf(TAG, "onPause");
		
		super.onPause();
	    mView.onPause();
	    
	    // Cleared before native pause and deInit, so any tick already queued on the UI thread
	    // skips its native calls.
	    GL2JNILibReady = false;
	    GL2JNILib.pause(1);
	    GL2JNILib.deInit();
	}
	
	/**
	 * Back is not handled here; the native side is told, and its answer comes through
	 * backKeyAction on a later tick.
	 */
	public void onBackPressed(){
		GL2JNILib.backKeySet();
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // No active network, or one that is not connected, counts as offline.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public void rateAndReview()
    {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        try {
            // If no app handles the market link, the exception is swallowed and nothing happens.
            startActivity(goToMarket); 
        } catch (ActivityNotFoundException e) {} 
    }
	
	
	public void initInterstitial()
	{		
		// Play Services availability only changes the log message; ad setup goes ahead either way.
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) 
		{
			if(debugMode)
				Log.wtf(TAG, "Play Services Version id: 6111000");
		} 
		else 
		{
			if(debugMode)
				Log.wtf(TAG, "Google Play Services not installed");
		}
		
		// Init AdMob
		adMobInit = true;
		
		// The two-letter country of the current locale decides euConsent; an empty code, meaning
		// the country is unknown, also sets it.
		String countryCode = getApplicationContext().getResources().getConfiguration().locale.getCountry();
		euConsent = false;
		if(countryCode.equals(""))euConsent = true; // Failed to determine country
		if(countryCode.equals("AL"))euConsent = true; // Albania
		if(countryCode.equals("AD"))euConsent = true; // Andorra
		if(countryCode.equals("AM"))euConsent = true; // Armenia
		if(countryCode.equals("AT"))euConsent = true; // Austria
		if(countryCode.equals("BY"))euConsent = true; // Belarus
		if(countryCode.equals("BE"))euConsent = true; // Belgium
		if(countryCode.equals("BA"))euConsent = true; // Bosnia and Herzegovina
		if(countryCode.equals("BG"))euConsent = true; // Bulgaria
		if(countryCode.equals("CH"))euConsent = true; // Switzerland
		if(countryCode.equals("CY"))euConsent = true; // Cyprus
		if(countryCode.equals("CZ"))euConsent = true; // Czech Republic
		if(countryCode.equals("DE"))euConsent = true; // Germany
		if(countryCode.equals("DK"))euConsent = true; // Denmark
		if(countryCode.equals("EE"))euConsent = true; // Estonia
		if(countryCode.equals("ES"))euConsent = true; // Spain
		if(countryCode.equals("FO"))euConsent = true; // Faroe Islands
		if(countryCode.equals("FI"))euConsent = true; // Finland
		if(countryCode.equals("FR"))euConsent = true; // France
		if(countryCode.equals("GB"))euConsent = true; // United Kingdom
		if(countryCode.equals("GE"))euConsent = true; // Georgia
		if(countryCode.equals("GI"))euConsent = true; // Gibraltar
		if(countryCode.equals("GR"))euConsent = true; // Greece
		if(countryCode.equals("HU"))euConsent = true; // Hungary
		if(countryCode.equals("HR"))euConsent = true; // Croatia
		if(countryCode.equals("IE"))euConsent = true; // Ireland
		if(countryCode.equals("IS"))euConsent = true; // Iceland
		if(countryCode.equals("IT"))euConsent = true; // Italy
		if(countryCode.equals("LT"))euConsent = true; // Lithuania
		if(countryCode.equals("LU"))euConsent = true; // Luxembourg
		if(countryCode.equals("LV"))euConsent = true; // Latvia
		if(countryCode.equals("MC"))euConsent = true; // Monaco
		if(countryCode.equals("MK"))euConsent = true; // Macedonia
		if(countryCode.equals("MT"))euConsent = true; // Malta
		if(countryCode.equals("NO"))euConsent = true; // Norway
		if(countryCode.equals("NL"))euConsent = true; // Netherlands
		if(countryCode.equals("PL"))euConsent = true; // Poland
		if(countryCode.equals("PT"))euConsent = true; // Portugal
		if(countryCode.equals("RO"))euConsent = true; // Romania
		if(countryCode.equals("RU"))euConsent = true; // Russian Federation
		if(countryCode.equals("SE"))euConsent = true; // Sweden
		if(countryCode.equals("SI"))euConsent = true; // Slovenia
		if(countryCode.equals("SK"))euConsent = true; // Slovakia
		if(countryCode.equals("SM"))euConsent = true; // San Marino
		if(countryCode.equals("TR"))euConsent = true; // Turkey
		if(countryCode.equals("UA"))euConsent = true; // Ukraine
		if(countryCode.equals("VA"))euConsent = true; // Vatican City
		if (euConsent == false) {
			// Outside the listed countries, 255 is written into the native ad slot during
			// onCreate.
			GL2JNILib.adActionSet(255); // Not in the consent region
		}
	}
	
	public void loadInterstitial(int providerId)
	{
		if(networkAvailable)
		{
			// The ad object is built once, on the first load request, together with the listener
			// that reports back to native.
			if(adMobInit)
			{
				adMobInit = false;
				if(debugMode)
					Log.wtf(TAG, "Init AdMob Interstitial");
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(adMobGoogleId);
				interstitialAd.setAdListener(new InterstitialAdListener());
			}
			if(!interstitialAd.isLoaded())
			{
				if(debugMode)
					Log.wtf(TAG, "Load AdMobInterstitial");
				 AdRequest.Builder adRequest;
				 // Inside the listed countries, the request carries the npa extra, which asks
				 // AdMob for non-personalized ads.
				 if(euConsent == true)
				 {
						 Bundle extras = new Bundle();
						 extras.putString("npa", "1");
						 adRequest = new AdRequest.Builder()
							.addNetworkExtrasBundle(AdMobAdapter.class, extras);
				 }
				 else
				 {
					 adRequest = new AdRequest.Builder();
				 }
				 if(debugMode)
					 adRequest.addTestDevice(testDevice);
				 // Loading is asynchronous; its outcome arrives in InterstitialAdListener.
				 interstitialAd.loadAd(adRequest.build());					
			}
		}
	}
	
	public void showInterstitial(int providerId)
	{
		if(networkAvailable)
		{
			// Skipped until a load has created the ad, and again if it has not finished loading,
			// so a show request made before any load does nothing.
			if(adMobInit == false)
			{
				if(interstitialAd.isLoaded()) {
					if(debugMode)
						Log.wtf(TAG, "Show AdMob Interstitial"); 
					interstitialAd.show();
				}
			}
		}
	}
	
	public void showMoreApps()
	{
		if(networkAvailable)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			 // Opens a market search for the publisher's apps; a missing market app is ignored.
			 viewIntent.setData(Uri.parse("market://search?q=pub:"+"Example Studio"));
				try {
			    startActivity(viewIntent); 
			} catch (ActivityNotFoundException e) {} 
		}
	}
	
	/**
	 * Reports interstitial events to native through adActionSet: 1 when loaded, 2 when loading
	 * failed, 3 when closed or the user left the app.
	 */
	private class InterstitialAdListener extends AdListener {
		@Override public void onAdLoaded() {
			if(interstitialAd.isLoaded()) 
			{
				if(debugMode)
					Log.wtf(TAG, "AdMob Interstitial Loaded"); 
				GL2JNILib.adActionSet(1);
			}
		}

		@Override public void onAdFailedToLoad(int errorCode) { 
			if(debugMode)
			{
				if(errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
				{
					Log.wtf(TAG, "AdMob Interstitial Failed: ERROR_CODE_INTERNAL_ERROR");
				}else {
					Log.wtf(TAG, "AdMob Interstitial Failed");
				}
			}
			// Failure is reported for every error code; only the log message differs.
			GL2JNILib.adActionSet(2);
		}
		
		@Override public void onAdOpened() {
			if(debugMode)
				Log.wtf(TAG, "Showing AdMob Interstitial");	
		}
		
		@Override public void onAdClosed() {
			if(debugMode)
				Log.wtf(TAG, "Dismissing AdMob ad"); 
			GL2JNILib.adActionSet(3);
        }
		  
		@Override public void onAdLeftApplication() {
			if(debugMode)
				Log.wtf(TAG, "Dismissing AdMob ad (clicked)"); 
			GL2JNILib.adActionSet(3);
		}
	}
}
