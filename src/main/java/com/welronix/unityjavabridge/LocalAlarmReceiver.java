package com.welronix.unityjavabridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shows a scheduled notification when its alarm fires. The notification stays pending until the
 * game is opened from it and popDeliveredNotification takes it.
 */
public class LocalAlarmReceiver extends BroadcastReceiver {
	private static Context currentContext;

	/**
	 * The context of the last broadcast, for when an alarm started the process and there is no
	 * Unity activity.
	 */
	public static Context getCurrentContext() {
		return currentContext;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		currentContext = context;
		int identifier = intent.getIntExtra("com.welronix.LocalNotification.identifier", 0);
		LocalNotification notification = LocalNotification.getPendingNotification(identifier);
		if (notification != null) {
			notification.presentNow(context);
		} else {
			Log.w("LocalAlarmReceiver", "No pending notification with id " + identifier);
		}
	}
}
