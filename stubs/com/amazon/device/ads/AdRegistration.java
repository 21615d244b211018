// Stand-in for the Amazon Mobile Ads SDK, which the game's build brings: an ad that is loaded
// always fills, with a blank view.
// Its settings are logged under the tag "AdRegistration".
package com.amazon.device.ads;

import android.util.Log;

public class AdRegistration {
	public static void setAppKey(String appKey) {
		Log.i("AdRegistration", "appKey " + appKey);
	}

	public static void enableTesting(boolean enable) {
		Log.i("AdRegistration", "testing " + enable);
	}
}
