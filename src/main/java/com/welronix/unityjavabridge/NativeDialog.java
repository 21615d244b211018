/*
 * Shows a non-cancelable alert on the Unity activity's UI thread and reports the pressed button as
 * a JSON object {"button": index} through an AragogCallback keyed by the caller's ID. show posts
 * all work to the UI thread and builds up to three buttons from the given labels. One shared
 * handler maps positive, negative and neutral to 0, 1 and 2, and a failure while building or
 * showing reports -1.
 */
package com.welronix.unityjavabridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeDialog {
	private static final String TAG = "NativeDialog";
	
	public static void show(final String title, final String message, final String[] buttons, final String callbackID) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					builder.setMessage(message);
					builder.setTitle(title);
					
					DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The `which` constants identify the button slot, so with labels
							// {"Yes","No"} pressing "No" reports 1.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								deliverCallback(callbackID, 0);
							} else if (which == DialogInterface.BUTTON_NEGATIVE) {
								deliverCallback(callbackID, 1);
							} else if (which == DialogInterface.BUTTON_NEUTRAL) {
								deliverCallback(callbackID, 2);
							}
						}
					};
					
					// With no labels, a single "OK" positive button is used; labels past the third
					// are ignored.
					if (buttons == null || buttons.length == 0) {
						builder.setPositiveButton("OK", handler);
					} else {
						builder.setPositiveButton(buttons[0], handler);
						if (buttons.length > 1) {
							builder.setNegativeButton(buttons[1], handler);
						}
						if (buttons.length > 2) {
							builder.setNeutralButton(buttons[2], handler);
						}
					}

					// Disabling cancel means back presses and outside taps do nothing, so the
					// dialog closes only by a button that reports an index.
					builder.setCancelable(false);
					builder.create().show();

				} catch (Exception ex) {
					Log.e(TAG, "Unable to show dialog");
					ex.printStackTrace();
					// -1 lets the caller know the dialog never appeared, rather than waiting
					// forever for a click.
					deliverCallback(callbackID, -1);
				}
			}
		});
	}

	private static void deliverCallback(String callbackID, int button) {
		JSONObject callbackDict = new JSONObject();
		try {
			callbackDict.put("button", button);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new callback object is made per click from the ID captured in show, so every report
		// goes to that call's ID.
		AragogCallback callback = new AragogCallback(callbackID);
		callback.sendCallback(callbackDict);
	}
}
