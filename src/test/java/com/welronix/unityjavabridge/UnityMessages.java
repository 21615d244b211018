package com.welronix.unityjavabridge;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What Unity has received in this test: "GameObject.Method: message", as the Unity stand-in logs it.
 */
public class UnityMessages {
	public static List<String> all() {
		return forTag("Unity");
	}

	public static List<String> forTag(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
