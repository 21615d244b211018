// Stand-in for Google Mobile Ads (play-services-ads), which the game's build brings: an ad that
// is loaded always fills, with a blank view.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		adListener.onAdLoaded();
	}

	public void show() {
		adListener.onAdOpened();
	}
}
