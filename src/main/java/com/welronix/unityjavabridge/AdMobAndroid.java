/*
 * Shows one Google Mobile Ads smart banner in a Unity game and reports its events to the Unity
 * object "AdMobBehaviour" through UnitySendMessage. Each method that touches the view posts its
 * work to the activity's UI thread, so calls from Unity return at once and the work runs in the
 * order posted. init must come before loadAd and showCachedAd, which use the view it creates.
 * pause, resume and destroy skip their work when no view exists. showCachedAd attaches the banner
 * at the top centre of the activity content, and removeAd detaches it.
 */
package com.welronix.unityjavabridge;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class AdMobAndroid extends AdListener {
	
	private AdView adView;
	
	public void init(final String adUnitID) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				adView = new AdView(UnityPlayer.currentActivity);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(adUnitID);
				// The instance is its own listener, so the on* callbacks below fire for this
				// banner.
				adView.setAdListener(AdMobAndroid.this);
			}
		});
	}
	
	public void loadAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				adView.loadAd(request);
			}
		});
	}
	
	@Override
	public void onAdClosed() {
		// The single close event is reported as two messages, WillDismissScreen and then
		// DidDismissScreen.
		UnityPlayer.UnitySendMessage("AdMobBehaviour", "WillDismissScreen", "");
		UnityPlayer.UnitySendMessage("AdMobBehaviour", "DidDismissScreen", "");
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		UnityPlayer.UnitySendMessage("AdMobBehaviour", "FailedToReceiveAd", "Error code: " + errorCode);
	}
	
	@Override
	public void onAdLeftApplication() {
		UnityPlayer.UnitySendMessage("AdMobBehaviour", "WillLeaveApplication", "");
	}
	
	@Override
	public void onAdLoaded() {
		UnityPlayer.UnitySendMessage("AdMobBehaviour", "ReceiveAd", "hello 2");
	}
	
	@Override
	public void onAdOpened() {
		UnityPlayer.UnitySendMessage("AdMobBehaviour", "WillPresentScreen", "");
	}
	
	public void onDestroy() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(adView != null) {
					adView.destroy();
				}
			}
		});
	}
	
	public void onPause() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(adView != null) {
					adView.pause();
				}
			}
		});
	}
	
	public void onResume() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(adView != null) {
					adView.resume();
				}
			}
		});
	}
	
	public void removeAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ViewGroup group = UnityPlayer.currentActivity.findViewById(android.R.id.content);
					
					// Children are matched by identity. The loop stops after the first removal
					// because the indices of later children shift down.
					for(int i = 0; i < group.getChildCount(); i++) {
						if(group.getChildAt(i) == adView) {
							group.removeViewAt(i);
							break;
						}
					}
				} catch (Exception e) {
					System.err.println("Error during run on ui thread: " + e);
				}
			}
		});
	}
	
	public void showCachedAd() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The parent check keeps a second call from adding the view again, which
					// Android rejects for a view that already has a parent.
					if(adView.getParent() == null) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						
						UnityPlayer.currentActivity.addContentView(adView,params);
					}
				} catch (Exception e) {
					System.err.println("Error during run on ui thread: " + e);
				}
			}
		});
	}

}
