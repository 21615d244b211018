// Stand-in for Google Mobile Ads (play-services-ads), which the game's build brings: an ad that
// is loaded always fills, with a blank view.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
