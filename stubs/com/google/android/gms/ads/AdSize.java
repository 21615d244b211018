// Stand-in for Google Mobile Ads (play-services-ads), which the game's build brings: an ad that
// is loaded always fills, with a blank view.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
