/*
 * Forwards the Unity player activity's lifecycle to Chartboost. registerAppLifecycleCallbacks
 * creates one forwarder, registers it for the application's activity lifecycle events and installs
 * it as the back-press override. Each callback forwards to the matching Chartboost method only
 * when the event comes from the activity captured at construction. Create and save-state events
 * are ignored.
 */
package com.welronix.chartboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.welronix.unityjavabridge.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

public class ChartboostUnityAdMobMediationEventForwarder implements Application.ActivityLifecycleCallbacks, UnityPlayerNativeActivity.BackPressedOverride
{
	/**
	 * Needs UnityPlayer.currentActivity to be set and to be a UnityPlayerNativeActivity; otherwise
	 * the cast throws ClassCastException.
	 */
	public static void registerAppLifecycleCallbacks()
	{
		ChartboostUnityAdMobMediationEventForwarder forwarder = new ChartboostUnityAdMobMediationEventForwarder();
		UnityPlayer.currentActivity.getApplication().registerActivityLifecycleCallbacks(forwarder);
		((UnityPlayerNativeActivity)UnityPlayer.currentActivity).SetBackPressedOverride(forwarder);
	}

	/**
	 * Compared by reference, so lifecycle events from any other activity in the application are
	 * not forwarded to Chartboost.
	 */
	private Activity unityActivity;
	
	private ChartboostUnityAdMobMediationEventForwarder()
	{
		unityActivity = UnityPlayer.currentActivity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		if (activity == unityActivity)
			Chartboost.onDestroy(activity);
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		if (activity == unityActivity)
			Chartboost.onPause(activity);
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		if (activity == unityActivity)
			Chartboost.onResume(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
		if (activity == unityActivity)
			Chartboost.onStart(activity);
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
		if (activity == unityActivity)
			Chartboost.onStop(activity);
	}

	/**
	 * Passes Chartboost's own result back unchanged, so Chartboost decides whether the back press
	 * was handled.
	 */
	@Override
	public boolean onBackPressed()
	{
		return Chartboost.onBackPressed();
	}
}
