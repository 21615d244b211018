package com.welronix.unityjavabridge;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Bridge to the shared VunglePub instance. Events go to "VungleBehaviour".
 */
public class VungleAndroid implements EventListener {
	
	public void init(String appId) {
		VunglePub.getInstance().init(UnityPlayer.currentActivity,appId);
		VunglePub.getInstance().setEventListeners(this);
	}
	
	public boolean isAdCached() {
		// This is true when an ad can play now. showCachedAd calls playAd without checking this
		// itself.
		return VunglePub.getInstance().isAdPlayable();
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView) {
		// Forwards whether the ad was viewed successfully to Unity as "true" or "false".
		UnityPlayer.UnitySendMessage("VungleBehaviour","WillCloseAdWithViewInfo", wasSuccessfulView ? "true" : "false");
	}
	
	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		// Only the availability of a new cached ad is reported to Unity.
		if(isAdPlayable) {
			UnityPlayer.UnitySendMessage("VungleBehaviour","CachedAdAvailable","");
		}
	}
	
	@Override
	public void onAdStart() {
		UnityPlayer.UnitySendMessage("VungleBehaviour","WillShowAd","");
	}

	@Override
	public void onAdUnavailable(String reason) {
		// The SDK's reason string is passed through unchanged.
		UnityPlayer.UnitySendMessage("VungleBehaviour", "OnAdUnavailable", reason);
	}
	
	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		// Not forwarded to Unity.
	}
	
	public void onPause() {
		VunglePub.getInstance().onPause();
	}
	
	public void onResume() {
		VunglePub.getInstance().onResume();
	}
	
	public void showCachedAd() {
		// init must have run first so the SDK is set up with the activity and app ID.
		VunglePub.getInstance().playAd();
	}
}
