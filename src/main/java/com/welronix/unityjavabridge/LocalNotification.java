/*
 * Models Android local notifications for a Unity app: it converts them to and from JSON and a
 * plist-style Dictionary, schedules them with AlarmManager and shows them with
 * NotificationManager. A static list of pending notifications is read from a private file when the
 * class is initialized. schedule adds to that list, while cancel, cancelAll and
 * popDeliveredNotification remove from it. The list reaches disk only when
 * savePendingNotifications is called. The static methods that take JSON build an instance through
 * fromJSON and then schedule, present or cancel it, and every access to the list synchronizes on
 * the class object.
 */
package com.welronix.unityjavabridge;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.welronix.unityjavabridge.util.Dictionary;
import com.welronix.unityjavabridge.util.PropertyList;
import com.welronix.unityjavabridge.util.PropertyListWriter;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates information about a local notification. The same class is used to represent
 * both scheduled (pending) and delivered (active) notifications.
 */
public class LocalNotification {

    /**
     * Serves as the key in the alarm intent's data URI, the id passed to
     * NotificationManager.notify, the request code of the launch PendingIntent, and the match key
     * in the pending list, so one identifier always refers to the same alarm and the same shown
     * notification.
     */
    private final int identifier;

    private Date fireDate;
    /**
     * Bitmask built from the CalenderUnit constants; it is stored and serialized with the other
     * fields.
     */
    private int repeatInterval;
    private String title;
    private String body;
    private String extras;
    private String channel;

    /**
     * Private app file that holds a plist Dictionary whose "pendingNotifications" key lists one
     * save-data Dictionary per entry.
     */
    private static final String FILE_NAME = "CSPendingNotifications";

    /**
     * Each flag is a distinct power of two starting at bit 1, so flags can be OR'ed and tested
     * independently; for example Minute | Day = 64 | 16 = 80.
     */
    public final static int CalenderUnitEra               = 1 << 1;
    public final static int CalenderUnitYear              = 1 << 2;
    public final static int CalenderUnitMonth             = 1 << 3;
    public final static int CalenderUnitDay               = 1 << 4;
    public final static int CalenderUnitHour              = 1 << 5;
    public final static int CalenderUnitMinute            = 1 << 6;
    public final static int CalenderUnitSecond            = 1 << 7;
    public final static int CalenderUnitWeek              = 1 << 8;
    public final static int CalenderUnitWeekday           = 1 << 9;
    public final static int CalenderUnitWeekdayOrdinal    = 1 << 10;
    public final static int CalenderUnitQuarter           = 1 << 11;

    /**
     * Identifier last returned by popDeliveredNotification, kept across calls so the same launch
     * intent is not reported twice.
     */
    static int lastIdentifier;
    /**
     * Filled during class initialization, so the context that getMainContext returns at that
     * moment determines which file is read.
     */
    private static List<LocalNotification> pendingNotifications = loadPendingNotifications();

    /**
     * Prefers the current Unity activity and falls back to the alarm receiver's context when no
     * activity is set.
     */
    private static Context getMainContext() {
        Context mainActivity = UnityPlayer.currentActivity;
        return mainActivity == null ? LocalAlarmReceiver.getCurrentContext() : mainActivity;
    }

    /**
     * Creates a notification from its JSON form.
     */
    public LocalNotification(String json) throws JSONException {
        // getLong throws JSONException when fireDate is missing, and fromJSON turns that into
        // null; the opt* calls give 0 or "" for missing keys, so the hashCode calls below never
        // see null.
        JSONObject dict = new JSONObject(json);
        this.fireDate = new Date(dict.getLong("fireDate"));
        this.repeatInterval = dict.optInt("repeatInterval");
        this.title = dict.optString("title");
        this.body = dict.optString("body");
        this.channel = dict.optString("channel");
        this.extras = dict.optString("extras");

        int identifier;
        // An explicit identifier takes precedence; otherwise equal contents give an equal
        // identifier, so scheduling the same JSON again replaces the earlier pending entry instead
        // of adding one.
        if (dict.has("identifier")) identifier = dict.optInt("identifier"); 
        else { // Derive identifier from the contents
            // The 64-bit time is folded into 32 bits by adding its low and high halves, then each
            // field is mixed in with multiplier 13; fireDate 1000 ms, interval 0 and all-empty
            // strings give 1000, 13000, 169000, 2197000, 28561000, 371293000.
            identifier = (int)this.fireDate.getTime();
            identifier = identifier + (int)(this.fireDate.getTime() >> 32);
            identifier = 13 * identifier + this.repeatInterval;
            identifier = 13 * identifier + this.title.hashCode();
            identifier = 13 * identifier + this.body.hashCode();
            identifier = 13 * identifier + this.extras.hashCode();
            identifier = 13 * identifier + this.channel.hashCode();
        }
        this.identifier = identifier;
    }

    /**
     * Returns null instead of throwing when the JSON is malformed or lacks fireDate, so callers
     * check for null.
     */
    static LocalNotification fromJSON(String json) {
        LocalNotification notification = null;
        try {
            notification = new LocalNotification(json);
        }
        catch (JSONException e) { 
            Log.e("LocalNotification", "Unable to construct notification", e); 
        }
        return notification;
    }

    /**
     * The identifier is read first and replaced only when the key is absent, using the same mixing
     * as the JSON constructor so both paths derive the same value for the same contents.
     */
    public LocalNotification(Dictionary dict) {
        int identifier = dict.getInt("identifier");
        this.fireDate = dict.getDate("fireDate");
        this.repeatInterval = dict.getInt("repeatInterval");
        this.title = dict.getString("title");
        this.body = dict.getString("body");
        this.channel = dict.getString("channel");
        this.extras = dict.getString("extras");

        if (!dict.containsKey("identifier")) { // Derive identifier from the contents
            identifier = (int)this.fireDate.getTime();
            identifier = identifier + (int)(this.fireDate.getTime() >> 32);
            identifier = 13 * identifier + this.repeatInterval;
            identifier = 13 * identifier + this.title.hashCode();
            identifier = 13 * identifier + this.body.hashCode();
            identifier = 13 * identifier + this.extras.hashCode();
            identifier = 13 * identifier + this.channel.hashCode();
        }

        this.identifier = identifier;
    }
    
    /**
     * Null fields are left out rather than stored, so a reader sees them as absent keys;
     * savePendingNotifications persists this form, and toJSON starts from it.
     */
    public Dictionary getSaveData() {
        Dictionary dict = new Dictionary();
        dict.putInt("identifier", this.identifier);
        if(this.fireDate != null) {
            dict.putDate("fireDate", this.fireDate);
        }
        dict.putInt("repeatInterval", this.repeatInterval);
        if(this.title != null) {
            dict.putString("title", this.title);
        }
        if(this.body != null) {
            dict.putString("body", this.body);
        }
        if(this.extras != null) {
            dict.putString("extras", this.extras);
        }
        if(this.channel != null) {
        	dict.putString("channel", this.channel);
        }        
        return dict;
    }

    public String toJSON() {
        Dictionary dict = getSaveData();
        if (this.fireDate != null) {
            // Replaces the Date entry with epoch milliseconds, the form the JSON constructor reads
            // with getLong, so the output of toJSON can be parsed back into an equal notification.
            dict.putLong("fireDate", this.fireDate.getTime());
        }
        return AragogCallback.encodeJson(dict).toString();
    }

    public String toString() {
        return toJSON();
    }

    /**
     * Initializes this object with an identifier.
     * @param identifier
     */
    public LocalNotification(int identifier) {
        // Leaves every other field null; with no fire date, schedule presents the notification at
        // once.
        this.identifier = identifier;
    }

    /**
     * Initializes this object with the values of another one that already exists; used for creating "pending" notification objects.
     * @param notification
     */
    public LocalNotification(LocalNotification notification) {
        // Copies field references, so a later setter call on the source does not change this copy,
        // but both share the same Date object.
        this.identifier = notification.identifier;
        this.fireDate = notification.fireDate;
        this.repeatInterval = notification.repeatInterval;
        this.title = notification.title;
        this.body = notification.body;
        this.extras = notification.extras;
        this.channel = notification.channel;
    }

    /**
     * @return the identifier for this notification. This value is read-only.
     */
    public int getIdentifier() {
        return this.identifier;
    }

    public Date getFireDate() {
        return this.fireDate;
    }

    /**
     * Sets the date that this notification will be delivered.
     * @param date
     */
    public void setFireDate(Date date) {
        this.fireDate = date;
    }

    /**
     * @return the repeat interval, specified using one or more of the CalendarUnit* fields. For example, {@link #CalenderUnitSecond}, or <code>{@link #CalenderUnitMinute} | {@link #CalenderUnitDay}</code>.
     */
    public int getRepeatInterval() {
        return this.repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return this.title;
    }

    public void setBody(String body) {
        this.body = body;
    }
    
    public String getBody() {
        return this.body;
    }
    
    public String getChannel() {
    	return this.channel;
    }
    
    public void setChannel(String channel) {
    	this.channel = channel;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
    
    public String getExtras(String json) {
        return this.extras;
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager)getMainContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Schedule for presentation, or present immediately when there is no fire date.
     */
    public void schedule() {
        // debugLog has an empty body, so this only builds the message string.
        debugLog("Schedule " + this);

        if (this.fireDate == null) { // Present immediately
            presentNow();
            return;
        }

        AlarmManager mgr = getAlarmManager();
        if (mgr == null) {
            return;
        }

        PendingIntent intent = getAlarmPendingIntent(this.identifier, this.extras);
        // The delay is measured on the wall clock and added to time since boot, because
        // ELAPSED_REALTIME alarms count from boot; a fire date 5000 ms ahead with elapsedRealtime
        // 1,000,000 triggers at 1,005,000, and a past date gives a trigger time already passed.
        long delay = this.fireDate.getTime() - System.currentTimeMillis();
        debugLog("Set alarm with intent: " + intent);
        mgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, intent);
        // A copy is stored so that later setter calls on this object do not alter the pending
        // entry.
        addPendingNotification(new LocalNotification(this));
    }

    private static PendingIntent getAlarmPendingIntent(int identifier, String extras) {
        String packageName = getMainContext().getPackageName();
        Intent intent = new Intent(getMainContext(), LocalAlarmReceiver.class);
        // Intent equality ignores extras, so the identifier in the data URI is what keeps one
        // alarm PendingIntent per identifier under request code 0 and lets cancel rebuild a
        // matching one.
        intent.setData(Uri.parse("csapps_" + packageName + "://" + identifier));
        intent.putExtra("com.welronix.LocalNotification.identifier", identifier);
        return PendingIntent.getBroadcast(getMainContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Presents immediately.
     */
    public void presentNow() {
        presentNow(getMainContext());
    }

    protected void presentNow(Context context) {
        String packageName = context.getPackageName();
        // The launch intent carries the identifier back to the activity, where
        // popDeliveredNotification reads it.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        launchIntent.putExtra("com.welronix.LocalNotification.identifier", this.identifier);

        // Launch intents differ only in extras, so the identifier is the request code: each
        // notification keeps its own PendingIntent, and FLAG_CANCEL_CURRENT replaces only one
        // shown earlier with the same identifier.
        PendingIntent contentIntent = PendingIntent.getActivity(context, this.identifier, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Resources resources = context.getApplicationContext().getResources();

        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true);
        // The small icon is looked up by resource name in the application's package.
        builder.setSmallIcon(resources.getIdentifier("ic_stat_notify_app", "drawable", context.getApplicationContext().getPackageName()));

        if (this.title != null) {
            builder.setContentTitle(this.title);
        }

        if (this.body != null) {
            builder.setContentText(this.body);
        }
        
        builder.setContentIntent(contentIntent);
            
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // From Android O a notification needs a channel, so one is created or refreshed on every
        // presentation; creating an existing channel ID again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = this.channel;
            if (channel == null || channel.length() == 0) {
                // Fall back to the application label as the channel name
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                int stringId = applicationInfo.labelRes;
                // labelRes is 0 when the manifest label is a literal string, which is then held in
                // nonLocalizedLabel.
                channel = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
            }
            
            // The channel ID is the hash of the channel name, so each distinct name maps to one
            // stable channel and the name itself is what the user sees.
            String channelID = String.valueOf(channel.hashCode());
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channel, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            
            builder.setChannelId(channelID);
        }
        
        Notification notification = builder.build();
        // Using the identifier as the notify id replaces a notification with the same identifier
        // that is already shown rather than stacking a second one.
        notificationManager.notify(this.identifier, notification);
    }

    /**
     * Cancel a scheduled notification.
     */
    public void cancel() {
        cancel(getIdentifier());
    }

    /**
     * Convenient static function for canceling a local notification.
     */
    public static void cancel(int identifier) {
        // Below Honeycomb nothing is cancelled and the pending list is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // The rebuilt PendingIntent equals the scheduled one because it has the same component and
        // data URI; the extras argument has no effect on the match.
        getAlarmManager().cancel(getAlarmPendingIntent(identifier, null));
        removePendingNotification(identifier);
    }
    /**
     * Cancel all scheduled notifications.
     */
    public static void cancelAll() {
        // The lock is held while every alarm is cancelled so that no entry can be added between
        // the cancels and the clear; the file is not rewritten here.
        synchronized(LocalNotification.class) {
            if (pendingNotifications.size() > 0) {
                AlarmManager mgr = getAlarmManager();
                for (LocalNotification notification : pendingNotifications) {
                    mgr.cancel(getAlarmPendingIntent(notification.identifier, null));
                }
                pendingNotifications.clear();
            }
        }
    }

    static LocalNotification getPendingNotification(int identifier) {
        synchronized (LocalNotification.class) {
            for (int i = 0, size = pendingNotifications.size(); i < size; i++) {
                LocalNotification notification = pendingNotifications.get(i);
                if (notification.identifier == identifier) {
                    return notification;
                }
            }
            return null;
        }
    }

    /**
     * Replace-or-append keeps identifiers unique in the list; i reaches size only when the loop
     * found no match.
     */
    private static void addPendingNotification(LocalNotification notification) {
        synchronized (LocalNotification.class) {
            int size = pendingNotifications.size();
            int i;
            for (i = 0; i < size; i++) {
                if (pendingNotifications.get(i).identifier == notification.identifier) {
                    pendingNotifications.set(i, notification);
                    break;
                }
            }

            if (i == size) {
                pendingNotifications.add(notification);
            }
        }
    }

    /**
     * Only the first match is removed, which is enough because addPendingNotification keeps
     * identifiers unique.
     */
    private static void removePendingNotification(int identifier) {
        synchronized(LocalNotification.class) {
            for(int i = 0, size = pendingNotifications.size(); i < size; i++) {
                if(pendingNotifications.get(i).identifier == identifier) {
                    pendingNotifications.remove(i);
                    break;
                }
            }
        }
    }

    private static List<LocalNotification> loadPendingNotifications() {
        List<Dictionary> rawArray = null;
        // A missing file is the normal state before the first save and is not logged; any other
        // failure is logged and yields an empty list.
        try (FileInputStream inputStream = getMainContext().openFileInput(FILE_NAME)) {
            PropertyList plist = new PropertyList(inputStream);
            Object plistObject = plist.getRootObject();

            if (plistObject instanceof Dictionary) {
                rawArray = (List<Dictionary>)((Dictionary)plistObject).getList("pendingNotifications");
            }
        }
        catch (Exception e) {
            if (!(e instanceof FileNotFoundException)) {
                Log.e("LocalNotification", "Error loading pending notifications", e);
            }
        }

        if(rawArray == null) {
            return new ArrayList<LocalNotification>();
        }

        List<LocalNotification> notifications = new ArrayList<LocalNotification>();
        for(Dictionary dict : rawArray) {
            // Each stored entry goes through the Dictionary constructor, which keeps the saved
            // identifier.
            notifications.add(new LocalNotification(dict));
        }
        return notifications;
    }

    public static void savePendingNotifications() {
        synchronized(LocalNotification.class) {
            debugLog("Saving pending notifications (" + pendingNotifications.size() + " pending)");
            Dictionary plist = new Dictionary();
            // A version key is written, but loadPendingNotifications does not read it.
            plist.putInt("version", 0);

            List<Dictionary> rawArray = new ArrayList<Dictionary>();
            for(LocalNotification notification : pendingNotifications) {
                rawArray.add(notification.getSaveData());
            }
            plist.putList("pendingNotifications", rawArray);

            // Write object to stream
            OutputStream outputStream = null;
            try {
                // MODE_PRIVATE replaces the previous file contents with the current list on each
                // save.
                outputStream = getMainContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                PropertyListWriter.writeObjectToStream(plist, outputStream);
            }
            catch(Exception e) { Log.e("LocalNotification", "Error saving pending notifications", e); }

            // The stream is closed whether or not the write failed, and errors while closing are
            // ignored.
            if(outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {}
            }
        }
    }
    
    /**
     * Returns the JSON of the pending entry whose identifier arrived in the activity's launch
     * intent and removes that entry, or returns null; notifications shown only through presentNow
     * are never in the list and so are not returned.
     */
    public static String popDeliveredNotification() {
        Context mainContext = getMainContext();
        if (mainContext instanceof Activity) {
            Intent intent = ((Activity)mainContext).getIntent();
            if (intent == null) {
                Log.d("LocalNotification", "Unable to fetch activity intent.");
                return null;
            }

            Bundle extras = intent.getExtras();
            String identifierKey = "com.welronix.LocalNotification.identifier";
            // The key is checked for a value first because getInt returns 0 for a missing key,
            // which would look like a real identifier.
            if ((extras != null) && (extras.get(identifierKey) != null)) {
                int identifier = extras.getInt(identifierKey);

                // Duplication check so the same notification isn't delivered repeatedly.
                if (lastIdentifier == identifier) {
                    debugLog("Skipping duplicate delivery of notification with identifier " + identifier);
                } else {
                    LocalNotification notification = getPendingNotification(identifier);
                    if (notification != null) {
                        lastIdentifier = identifier;
                        removePendingNotification(identifier);
                        return notification.toJSON();
                    } else {
                        Log.d("LocalNotification", "Unable to find a pending notification with id " + identifier);
                    }
                }
            } else {
                debugLog("Intent (" + intent + ") has no extras or extras (" + extras + ") do not include the key " + identifierKey);
            }
        } else {
            Log.d("LocalNotifications", "Unable to check for local notifications because the context is not an activity (" + mainContext + ")");
        }
        return null;
    }

    /**
     * Retrieve a list of all scheduled notifications.
     * @return A list of all scheduled notifications.
     */
    public static synchronized String getPendingNotifications() {
        // Uses the same class lock as the synchronized blocks and builds a JSON array from each
        // entry's toJSON, for example "[]" for an empty list or "[{...},{...}]" for two entries.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        boolean first = true;
        for (LocalNotification notification : pendingNotifications) {
            if (!first) {
                builder.append(",");
            } else {
                first = false;
            }
            builder.append(notification.toJSON());
        }
        builder.append("]");
        return builder.toString();
    }

    public static void cancel(String json) {
        // Passing the same JSON that was used to schedule yields the same identifier, explicit or
        // derived, so the matching alarm and list entry are cancelled.
        LocalNotification notification = fromJSON(json);
        if (notification != null) notification.cancel();
        else { Log.w("LocalNotification", "cancel: Unable to construct notification from JSON: " + json); }
    }

    public static void presentNow(String json) {
        // Shows the notification without adding it to the pending list.
        LocalNotification notification = fromJSON(json);
        if (notification != null) notification.presentNow();
        else { Log.w("LocalNotification", "presentNow: Unable to construct notification from JSON: " + json); }
    }

    public static void scheduleNotification(String json) {
        // A JSON object without fireDate fails in fromJSON, so this path always has a fire date
        // and sets an alarm rather than presenting at once.
        LocalNotification notification = fromJSON(json);
        if (notification != null) notification.schedule();
        else { Log.w("LocalNotification", "scheduleNotification: Unable to construct notification from JSON: " + json); }
    }

    /**
     * The body is empty, so every debug message is discarded after its string has been built.
     */
    private static void debugLog(String message) {
    }
}
