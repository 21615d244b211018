/*
 * Robolectric tests for ChartboostUnityAdMobMediationEventForwarder once it is registered. It must
 * pass on lifecycle events only for the Unity activity, and it must be asked about the back key
 * before the activity finishes. What it sent is read back from UnityMessages under the tag
 * Chartboost.
 */
package com.welronix.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welronix.unityjavabridge.UnityMessages;
import com.welronix.unityjavabridge.UnityPlayerNativeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChartboostUnityAdMobMediationEventForwarderTest {

	@Test
	public void chartboostHearsTheUnityActivityOnly() {
		// The Unity activity is created before registering, so its onCreate must not appear. The
		// plain Activity run afterwards must add nothing.
		ActivityController<UnityPlayerNativeActivity> unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
		ChartboostUnityAdMobMediationEventForwarder.registerAppLifecycleCallbacks();
		Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
		unity.start().resume().pause().stop().destroy();

		// Each expected message is the event name, a space, then the activity's toString.
		String unityActivity = " " + unity.get();
		assertEquals(Arrays.asList("onStart" + unityActivity, "onResume" + unityActivity, "onPause" + unityActivity,
				"onStop" + unityActivity, "onDestroy" + unityActivity), UnityMessages.forTag("Chartboost"));
	}

	@Test
	public void backPressAsksChartboostFirst() {
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		ChartboostUnityAdMobMediationEventForwarder.registerAppLifecycleCallbacks();
		activity.onBackPressed();
		assertEquals(Arrays.asList("onBackPressed"), UnityMessages.forTag("Chartboost"));
		// Finishing shows that the override returned false and super.onBackPressed ran.
		assertTrue(activity.isFinishing());
	}
}
