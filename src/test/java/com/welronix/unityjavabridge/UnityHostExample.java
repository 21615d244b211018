/*
 * Drives every bridge class in one Robolectric test, in the order a game session would use them,
 * and prints results instead of asserting. The activity built first is the one whose alarm and
 * notification services are read later. The notification steps run as schedule, save, fire,
 * present, open, pop and cancel, so each call sees the state the previous one left.
 */
package com.welronix.unityjavabridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.ads.consent.ConsentStatus;
import com.prime31.PlayGameServicesPlugin;
import com.unity3d.player.UnityPlayer;
import com.welronix.chartboost.ChartboostUnityAdMobMediationEventForwarder;
import com.welronix.rapala.ConsentFormListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches the Unity activity, then this plays the part of the game's C#
 * scripts, calling each bridge class once per job. What Unity receives is printed (tag Unity).
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		// Sending Robolectric's log to standard output makes each message that reaches Unity
		// visible in the run.
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		UnityPlayerNativeActivity activity = controller.get();
		// Shows which activity UnityPlayer holds after setup.
		System.out.println("UnityPlayer.currentActivity: " + UnityPlayer.currentActivity);

		// Chartboost hears the activity's lifecycle and is asked about the back key first.
		ChartboostUnityAdMobMediationEventForwarder.registerAppLifecycleCallbacks();
		// A pause and resume after registering gives the forwarder lifecycle events to pass on.
		controller.pause().resume();

		AdMobAndroid banner = new AdMobAndroid();
		banner.init("admob-banner-unit");
		banner.loadAd();
		banner.showCachedAd();
		// The banner's lifecycle calls follow the activity's order, with removeAd coming before
		// onDestroy.
		banner.onPause();
		banner.onResume();
		banner.removeAd();
		banner.onDestroy();

		AdMobInterstitialAndroid interstitial = new AdMobInterstitialAndroid();
		interstitial.init("admob-interstitial-unit");
		interstitial.loadAd();
		interstitial.showCachedAd();

		AmazonAdAndroid amazon = new AmazonAdAndroid();
		amazon.init("amazon-app-key");
		// setTest comes before the first loadAd, the order under which AdsTest sees testing true
		// logged.
		amazon.setTest(true);
		amazon.loadAd(1600, 900);
		amazon.showCachedAd();
		amazon.removeAd();
		amazon.onDestroy();

		VungleAndroid vungle = new VungleAndroid();
		vungle.init("vungle-app-id");
		System.out.println("Vungle ad cached: " + vungle.isAdCached());
		vungle.showCachedAd();
		vungle.onPause();
		vungle.onResume();

		ConsentFormListener consent = new ConsentFormListener(new ConsentFormListener.Interface() {
			public void OnConsentFormClosed(int consentStatus, boolean userPrefersAdFree) {
				System.out.println("OnConsentFormClosed(" + consentStatus + ", " + userPrefersAdFree + ")");
			}
			public void OnConsentFormError(String errorDescription) {
				System.out.println("OnConsentFormError(" + errorDescription + ")");
			}
			public void OnConsentFormLoaded() {
				System.out.println("OnConsentFormLoaded()");
			}
			public void OnConsentFormOpened() {
				System.out.println("OnConsentFormOpened()");
			}
		});
		consent.onConsentFormLoaded();
		consent.onConsentFormOpened();
		// PERSONALIZED reaches the callback as the int 2, as ConsentFormListenerTest checks.
		consent.onConsentFormClosed(ConsentStatus.PERSONALIZED, true);

		System.out.println("Internal free bytes: " + CheckStorageSpace.getAvailableInternalStorageSpace());
		System.out.println("External free bytes: " + CheckStorageSpace.getAvailableExternalStorageSpace());
		System.out.println("Has external storage: " + CheckStorageSpace.getHasExternalStorage());

		NativeDialog.show("Title", "Message", new String[] {"Yes", "No", "Maybe"}, "dialog-1");
		// press clicks a button on the newest dialog and idles the main looper, so this callback
		// goes out before the ratings prompt opens.
		press(DialogInterface.BUTTON_NEGATIVE);
		RatingsPrompt.showRatingsPrompt("rate-1");
		// The ratings prompt answers under callbackID rate-1.
		press(DialogInterface.BUTTON_POSITIVE);
		// Constructed only for the callback it sends under quest-cb; the object is not kept.
		new QuestAccepter(new PlayGameServicesPlugin(), "quest-1", "quest-cb");

		// Local notifications: schedule one a minute ahead and let its alarm fire.
		long fireDate = System.currentTimeMillis() + 60000;
		// Identifier 7 is given so the launch intent below can name this notification.
		LocalNotification.scheduleNotification("{\"fireDate\": " + fireDate + ", \"title\": \"Fish are biting\", \"body\": \"Come back\", \"identifier\": 7}");
		System.out.println("Pending: " + LocalNotification.getPendingNotifications());
		LocalNotification.savePendingNotifications();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The shadow AlarmManager keeps the PendingIntent; its saved intent is handed straight to
		// LocalAlarmReceiver instead of waiting a minute.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		new LocalAlarmReceiver().onReceive(activity, alarm);
		// Shown at once with no alarm, on the channel named News.
		LocalNotification.presentNow("{\"fireDate\": " + fireDate + ", \"title\": \"Now\", \"body\": \"At once\", \"channel\": \"News\"}");
		System.out.println("Notifications shown: " + shadowOf(activity.getSystemService(android.app.NotificationManager.class)).size());

		// The player opens the game from the notification.
		Intent opened = new Intent(activity, UnityPlayerNativeActivity.class).putExtra("com.welronix.LocalNotification.identifier", 7);
		// Launching with identifier 7 lets the first pop return that notification, and the second
		// pop prints null.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class, opened).setup();
		System.out.println("Delivered: " + LocalNotification.popDeliveredNotification());
		System.out.println("Delivered again: " + LocalNotification.popDeliveredNotification());
		LocalNotification.scheduleNotification("{\"fireDate\": " + fireDate + ", \"title\": \"Later\"}");
		// cancel gets the same JSON as the schedule so it matches that entry; cancelAll then
		// clears the rest, leaving [].
		LocalNotification.cancel("{\"fireDate\": " + fireDate + ", \"title\": \"Later\"}");
		LocalNotification.cancelAll();
		System.out.println("Pending after cancel: " + LocalNotification.getPendingNotifications());

		// The back key: Chartboost has no ad up, so Android's own back finishes the activity.
		activity.onBackPressed();
		System.out.println("Activity finishing after back: " + activity.isFinishing());
		// pause, stop and destroy complete the lifecycle, so the forwarder also receives the last
		// events.
		controller.pause().stop().destroy();
	}

	/**
	 * Works like AragogCallbackTest's press: click the button, then drain the main looper.
	 */
	private static void press(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
