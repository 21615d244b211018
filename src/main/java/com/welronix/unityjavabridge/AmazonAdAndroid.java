/*
 * Shows an Amazon banner in a Unity game and reports load, failure, expand and collapse to
 * "AmazonAdBehaviour". init registers the app key. setTest must come before the first loadAd
 * because the flag is read only when the view is built. The first loadAd builds the view once,
 * sized to the largest format that fits the screen, and later calls only reload it. Unlike
 * removeAd and showCachedAd, loadAd and onDestroy run on the caller's thread.
 */
package com.welronix.unityjavabridge;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.unity3d.player.UnityPlayer;

public class AmazonAdAndroid implements AdListener {
	
	private AdLayout amazonAdView;
	private boolean useTestAds;
	
	
	public void init(String appKey) {
		AdRegistration.setAppKey(appKey);
	}
	
	public void loadAd(int screenWidth, int screenHeight) {
		if (amazonAdView == null) {
			
			if (useTestAds) {
				//turn on the developer mode.
				AdRegistration.enableTesting(true);
			}
			
			//we need to know the density when setting up the view
			float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
			
			//we get to determine the size.  so we might as well try to cover as much screen real estate as possible
			AdSize adSize;
			//we need the sizes to be in density pixels to compare, but in raw pixels to set
			if (screenWidth >= 728*density && screenHeight >= 90*density) {
				// For example, a 1080x1920 screen at density 3 fails the 728 (2184 px), 600 (1800
				// px) and 1024 (3072 px) width tests. Since 1080 ≥ 960 it gets SIZE_320x50.
				adSize = AdSize.SIZE_728x90;
			} else if (screenWidth >= 600*density && screenHeight >= 90*density) {
				adSize = AdSize.SIZE_600x90;
			} else if (screenWidth >= 1024*density) {
				// Any width of at least 1024 dp also passes 600 dp, so this branch is reached only
				// when the height is under 90 dp.
				adSize = AdSize.SIZE_1024x50;
			} else if (screenWidth >= 320*density) {
				adSize = AdSize.SIZE_320x50;
			} else {
				adSize = AdSize.SIZE_300x50;
			}
			
			amazonAdView = new AdLayout(UnityPlayer.currentActivity,adSize);
			// The dp size becomes raw pixels for layout, so 320x50 at density 3 is laid out as
			// 960x150.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(adSize.getWidth()*density), (int)(adSize.getHeight()*density),Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			amazonAdView.setLayoutParams(params);
			
			amazonAdView.setListener(this);
		}
		
		amazonAdView.loadAd();
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		UnityPlayer.UnitySendMessage("AmazonAdBehaviour", "AdViewDidCollapse", "");
	}

	@Override
	public void onAdDismissed(Ad ad) {
		// A dismissal sends the same message as a collapse, so Unity sees both as
		// AdViewDidCollapse.
		UnityPlayer.UnitySendMessage("AmazonAdBehaviour", "AdViewDidCollapse", "");
	}

	@Override
	public void onAdExpanded(Ad ad) {
		UnityPlayer.UnitySendMessage("AmazonAdBehaviour", "AdViewWillExpand", "");
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		UnityPlayer.UnitySendMessage("AmazonAdBehaviour", "AdViewDidFailToLoad", error.getMessage());
	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties adProps) {
		UnityPlayer.UnitySendMessage("AmazonAdBehaviour","AdViewDidLoad", "");
	}
	
	public void onDestroy() {
		// Needs a prior loadAd, which creates the view.
		amazonAdView.destroy();
	}

	public void removeAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ViewGroup group = UnityPlayer.currentActivity.findViewById(android.R.id.content);
					
					for(int i = 0; i < group.getChildCount(); i++) {
						if(group.getChildAt(i) == amazonAdView) {
							group.removeViewAt(i);
							break;
						}
					}
				} catch (Exception e) {
					System.err.println("Error during removeAd's run on ui thread: " + e);
				}
			}
		});
	}

	public void setTest(boolean useTestAds) {
		this.useTestAds = useTestAds;
	}
	
	public void showCachedAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(amazonAdView.getParent() == null) {
						// Reuses the size and gravity set in loadAd, so the banner appears at the
						// top centre at its pixel size.
						UnityPlayer.currentActivity.addContentView(amazonAdView, amazonAdView.getLayoutParams());
					}
				} catch (Exception e) {
					System.err.println("Error during showCachedAd's run on ui thread: " + e);
				}
			}
		});
	}

}
