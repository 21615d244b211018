/*
 * Robolectric tests for the ad bridge classes. Each test drives one wrapper as Unity would, then
 * checks the messages in UnityMessages.all and the views added to the activity. startUnity builds
 * a fresh UnityPlayerNativeActivity before every test and keeps its android.R.id.content frame for
 * the view checks.
 */
package com.welronix.unityjavabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private Activity activity;
	private ViewGroup content;

	@Before
	public void startUnity() {
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		content = activity.findViewById(android.R.id.content);
	}

	@Test
	public void admobBannerIsAttachedOnceAtTheTopAndRemoved() {
		AdMobAndroid banner = new AdMobAndroid();
		banner.init("banner-unit");
		banner.loadAd();
		banner.showCachedAd();
		// Showing twice must still leave exactly one child, so a repeated show does not attach the
		// banner again.
		banner.showCachedAd();
		assertEquals(Arrays.asList("AdMobBehaviour.ReceiveAd: hello 2"), UnityMessages.all());
		assertEquals(1, content.getChildCount());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
		// The banner is expected at the top, centred horizontally.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);

		banner.removeAd();
		// A second removeAd must be harmless and still leave the frame empty.
		banner.removeAd();
		assertEquals(0, content.getChildCount());

		// These callbacks are called directly. onAdClosed is expected to produce two messages,
		// WillDismissScreen then DidDismissScreen, each with an empty argument.
		banner.onAdFailedToLoad(3);
		banner.onAdClosed();
		assertEquals(Arrays.asList("AdMobBehaviour.ReceiveAd: hello 2", "AdMobBehaviour.FailedToReceiveAd: Error code: 3",
				"AdMobBehaviour.WillDismissScreen: ", "AdMobBehaviour.DidDismissScreen: "), UnityMessages.all());
	}

	@Test
	public void admobInterstitialReportsWithItsUnitId() {
		AdMobInterstitialAndroid interstitial = new AdMobInterstitialAndroid();
		interstitial.init("unit-7");
		interstitial.loadAd();
		interstitial.showCachedAd();
		interstitial.onAdFailedToLoad(2);
		// Every interstitial message carries the unit id. A failure appends the error after a
		// question mark, as in unit-7?Error code: 2.
		assertEquals(Arrays.asList("AdMobInterstitialBehaviour.ReceiveAd: unit-7", "AdMobInterstitialBehaviour.WillPresentScreen: unit-7",
				"AdMobInterstitialBehaviour.FailedToReceiveAd: unit-7?Error code: 2"), UnityMessages.all());
	}

	@Test
	public void amazonBannerLoadsAttachesAndDetaches() {
		AmazonAdAndroid amazon = new AmazonAdAndroid();
		amazon.init("app-key");
		amazon.loadAd(1600, 900);
		amazon.setTest(true);
		amazon.loadAd(1600, 900);
		// Turning on test mode for an instance that has already loaded must not log testing true
		// to AdRegistration.
		assertFalse(UnityMessages.forTag("AdRegistration").contains("testing true"));
		amazon.showCachedAd();
		amazon.showCachedAd();
		// Each load sends one AdViewDidLoad, so two loads give two messages, while two shows still
		// add only one view.
		assertEquals(Arrays.asList("AmazonAdBehaviour.AdViewDidLoad: ", "AmazonAdBehaviour.AdViewDidLoad: "), UnityMessages.all());
		assertEquals(1, content.getChildCount());
		amazon.removeAd();
		assertEquals(0, content.getChildCount());

		AmazonAdAndroid testing = new AmazonAdAndroid();
		testing.setTest(true);
		testing.loadAd(1600, 900);
		// A fresh instance with setTest before its first load does log testing true.
		assertTrue(UnityMessages.forTag("AdRegistration").contains("testing true"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void amazonSizeFollowsTheScreenInDensityPixels() {
		// Each row is the screen width and height given to loadAd, then the expected view width
		// and height in pixels. At xhdpi one density pixel is two pixels, so 1456x180 is 728x90
		// and 640x100 is 320x50.
		int[][] cases = {
				{1600, 900, 1456, 180}, {1280, 720, 1200, 180}, {2048, 150, 2048, 100},
				{700, 1000, 640, 100}, {500, 1000, 600, 100}};
		for (int[] c : cases) {
			AmazonAdAndroid amazon = new AmazonAdAndroid();
			amazon.loadAd(c[0], c[1]);
			amazon.showCachedAd();
			// Views from earlier rows are never removed, so the newest child is the one just
			// shown.
			View view = content.getChildAt(content.getChildCount() - 1);
			String screen = c[0] + "x" + c[1];
			assertEquals(screen, c[2], view.getLayoutParams().width);
			assertEquals(screen, c[3], view.getLayoutParams().height);
		}
	}

	@Test
	public void vungleIsCachedAfterInitAndPlays() {
		VungleAndroid vungle = new VungleAndroid();
		// No ad is cached before init, and init alone is expected to make one ready here.
		assertFalse(vungle.isAdCached());
		vungle.init("app-id");
		assertTrue(vungle.isAdCached());
		vungle.showCachedAd();
		// Showing is expected to send WillShowAd, then the close message with true.
		assertEquals(Arrays.asList("VungleBehaviour.WillShowAd: ", "VungleBehaviour.WillCloseAdWithViewInfo: true"), UnityMessages.all());
	}
}
