/*
 * Robolectric tests for LocalNotification and LocalAlarmReceiver. They follow a notification from
 * its JSON through its alarm, the shown notification and the saved property list, to the game
 * being opened from it. Schedules are checked on the shadow AlarmManager and shown notifications
 * on the shadow NotificationManager, both taken from a fresh UnityPlayerNativeActivity. The fire
 * date is a minute ahead, so each scheduled alarm is still waiting when it is inspected.
 */
package com.welronix.unityjavabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.welronix.unityjavabridge.util.Dictionary;
import com.welronix.unityjavabridge.util.PropertyList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The pending list is static and outlives each test, so every test starts from cancelAll and uses
 * identifiers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	/**
	 * Name of the intent extra that carries a notification's identifier; LocalAlarmReceiver reads
	 * the same name.
	 */
	private static final String IDENTIFIER = "com.welronix.LocalNotification.identifier";
	private Activity activity;
	private ShadowAlarmManager alarms;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;
	/**
	 * Set once per test instance, one minute of wall-clock time ahead.
	 */
	private final long fireDate = System.currentTimeMillis() + 60000;

	@Before
	public void startUnity() {
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		LocalNotification.cancelAll();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
	}

	/**
	 * For example, json(101, "Bite") gives fireDate, title Bite, body Body and identifier 101.
	 */
	private String json(int identifier, String title) {
		return "{\"fireDate\": " + fireDate + ", \"title\": \"" + title + "\", \"body\": \"Body\", \"identifier\": " + identifier + "}";
	}

	@Test
	public void scheduledAlarmShowsTheNotificationWhenItFires() {
		LocalNotification.scheduleNotification(json(101, "Bite"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		// The alarm runs on the elapsed-realtime clock, so the 60-second wall-clock offset must
		// reappear as elapsedRealtime plus 60000, within a second.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime, 1000);
		// Nothing is shown until the alarm fires.
		assertEquals(0, notifications.size());

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// Exactly one registered receiver must match the saved intent; the test then delivers the
		// intent by calling onReceive directly.
		assertEquals(1, activity.getPackageManager().queryBroadcastReceivers(fired, 0).size());
		new LocalAlarmReceiver().onReceive(activity, fired);
		Notification shown = notifications.getNotification(101);
		assertEquals("Bite", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Body", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getResources().getIdentifier("ic_stat_notify_app", "drawable", activity.getPackageName()), shown.getSmallIcon().getResId());
		// The small icon must be the ic_stat_notify_app drawable, and a JSON without channel must
		// land on the default channel with the expected name.
		assertEquals("Rapala", manager.getNotificationChannel(shown.getChannelId()).getName().toString());
		// Firing the alarm leaves the pending entry in place.
		assertNotNull(LocalNotification.getPendingNotification(101));
	}

	@Test
	public void jsonWithoutFireDateSchedulesNothing() {
		LocalNotification.scheduleNotification("{\"title\": \"No date\"}");
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals("[]", LocalNotification.getPendingNotifications());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LocalNotification");
		// JSON without fireDate must schedule no alarm, store nothing, and leave a warning as the
		// last LocalNotification log entry.
		assertEquals(Log.WARN, logs.get(logs.size() - 1).type);
	}

	@Test
	public void sameContentGetsOneIdentifierAndOneAlarm() throws Exception {
		// No identifier is given, so scheduling the same text twice must still yield one alarm and
		// one pending entry.
		String content = "{\"fireDate\": " + fireDate + ", \"title\": \"Same\", \"body\": \"Body\"}";
		LocalNotification.scheduleNotification(content);
		LocalNotification.scheduleNotification(content);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(1, new JSONArray(LocalNotification.getPendingNotifications()).length());
	}

	@Test
	public void presentNowShowsAtOnceOnTheNamedChannel() {
		LocalNotification.presentNow("{\"fireDate\": " + fireDate + ", \"title\": \"Now\", \"channel\": \"News\", \"identifier\": 102}");
		Notification shown = notifications.getNotification(102);
		assertEquals("Now", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("News", manager.getNotificationChannel(shown.getChannelId()).getName().toString());
		// presentNow shows id 102 at once on a channel named News and sets no alarm.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void olderShownNotificationStillOpensTheGameWithItsIdentifier() throws Exception {
		LocalNotification.presentNow(json(107, "Older"));
		LocalNotification.presentNow(json(108, "Newer"));
		notifications.getNotification(107).contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		// Each shown notification keeps its own content intent, so tapping the older one still
		// opens the activity with 107, not the later 108.
		assertEquals(107, opened.getIntExtra(IDENTIFIER, 0));
	}

	@Test
	public void cancelRemovesTheAlarmAndThePendingEntry() throws Exception {
		LocalNotification.scheduleNotification(json(103, "One"));
		LocalNotification.scheduleNotification(json(104, "Two"));
		LocalNotification.scheduleNotification(json(105, "Three"));
		// cancel gets the same JSON that was scheduled, and only entry 103 goes; the other two
		// alarms and entries remain.
		LocalNotification.cancel(json(103, "One"));
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertNull(LocalNotification.getPendingNotification(103));
		assertEquals(2, new JSONArray(LocalNotification.getPendingNotifications()).length());

		LocalNotification.cancelAll();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals("[]", LocalNotification.getPendingNotifications());
	}

	@Test
	public void savedListReadsBackAsTheSameJson() throws Exception {
		// Extras and repeatInterval are included so the round trip covers more than the basic
		// fields.
		LocalNotification.scheduleNotification("{\"fireDate\": " + fireDate + ", \"title\": \"Kept\", \"body\": \"B\", \"extras\": \"x=1\", \"repeatInterval\": 64}");
		String pending = LocalNotification.getPendingNotifications();
		LocalNotification.savePendingNotifications();

		// savePendingNotifications writes the app file CSPendingNotifications, which is read back
		// here as a property list whose root dict holds the list under pendingNotifications.
		PropertyList plist = new PropertyList(activity.openFileInput("CSPendingNotifications"));
		List<?> saved = ((Dictionary) plist.getRootObject()).getList("pendingNotifications");
		assertEquals(1, saved.size());
		// Rebuilding the notification from the saved Dictionary and wrapping toJSON in brackets
		// must give exactly the earlier list text.
		assertEquals(pending, "[" + new LocalNotification((Dictionary) saved.get(0)).toJSON() + "]");
	}

	@Test
	public void deliveredNotificationIsPoppedOnce() throws Exception {
		LocalNotification.scheduleNotification(json(106, "Open me"));
		Intent opened = new Intent(activity, UnityPlayerNativeActivity.class).putExtra(IDENTIFIER, 106);
		// Starting the activity with the identifier extra is how a tapped notification opens the
		// game; entry 106 is then expected to be delivered.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class, opened).setup();

		String delivered = LocalNotification.popDeliveredNotification();
		assertEquals(106, new JSONObject(delivered).getInt("identifier"));
		assertNull(LocalNotification.getPendingNotification(106));
		// The first pop returns the JSON and removes the entry from pending; a second pop returns
		// null.
		assertNull(LocalNotification.popDeliveredNotification());

		Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		// A later launch without the extra must not bring a delivered notification back.
		assertNull(LocalNotification.popDeliveredNotification());
	}
}
