// Stand-in for the Amazon Mobile Ads SDK, which the game's build brings: an ad that is loaded
// always fills, with a blank view.
package com.amazon.device.ads;

public interface AdListener {
	void onAdCollapsed(Ad ad);

	void onAdDismissed(Ad ad);

	void onAdExpanded(Ad ad);

	void onAdFailedToLoad(Ad ad, AdError error);

	void onAdLoaded(Ad ad, AdProperties adProperties);
}
