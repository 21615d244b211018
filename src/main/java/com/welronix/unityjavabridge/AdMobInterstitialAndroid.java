/*
 * Drives one full-screen AdMob interstitial: init stores the ad unit ID and creates the ad, loadAd
 * requests content, and showCachedAd displays it. Each callback messages the Unity object
 * "AdMobInterstitialBehaviour" and carries the ad unit ID in its payload.
 */
package com.welronix.unityjavabridge;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdMobInterstitialAndroid extends AdListener {
	
	private InterstitialAd interstitial;
	private String adUnitID;
	
	public void init(final String adUnitID) {
		// The ID is stored on the calling thread, so it is already set when callbacks later read
		// it.
		this.adUnitID = adUnitID;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial = new InterstitialAd(UnityPlayer.currentActivity);
				interstitial.setAdUnitId(adUnitID);
				interstitial.setAdListener(AdMobInterstitialAndroid.this);
			}
		});
	}
	
	public void loadAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				interstitial.loadAd(request);
			}
		});
	}
	
	@Override
	public void onAdClosed() {
		UnityPlayer.UnitySendMessage("AdMobInterstitialBehaviour", "WillDismissScreen", adUnitID);
		UnityPlayer.UnitySendMessage("AdMobInterstitialBehaviour", "DidDismissScreen", adUnitID);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The unit ID and the error are joined with "?", so unit "abc" with code 3 gives
		// "abc?Error code: 3".
		UnityPlayer.UnitySendMessage("AdMobInterstitialBehaviour", "FailedToReceiveAd", adUnitID + "?" + "Error code: " + errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		UnityPlayer.UnitySendMessage("AdMobInterstitialBehaviour", "WillLeaveApplication", adUnitID);
	}

	@Override
	public void onAdLoaded() {
		UnityPlayer.UnitySendMessage("AdMobInterstitialBehaviour", "ReceiveAd", adUnitID);
	}

	@Override
	public void onAdOpened() {
		UnityPlayer.UnitySendMessage("AdMobInterstitialBehaviour", "WillPresentScreen", adUnitID);
	}
	
	public void showCachedAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Needs init to have run first.
				interstitial.show();
			}
		});
	}
}
