// Stand-in for the Amazon Mobile Ads SDK, which the game's build brings: an ad that is loaded
// always fills, with a blank view.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View implements Ad {
	private AdListener listener;

	public AdLayout(Context context, AdSize adSize) {
		super(context);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		listener.onAdLoaded(this, new AdProperties());
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
