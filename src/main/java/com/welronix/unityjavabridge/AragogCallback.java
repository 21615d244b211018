package com.welronix.unityjavabridge;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers a call from Unity: sends Aragog.OnCallback with {"callbackID": id, "data": data}.
 */
public class AragogCallback {
	private final String callbackID;

	public AragogCallback(String callbackID) {
		this.callbackID = callbackID;
	}

	public void sendCallback(JSONObject data) {
		JSONObject message = new JSONObject();
		try {
			message.put("callbackID", callbackID);
			message.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage("Aragog", "OnCallback", message.toString());
	}

	public void sendCallback(Map<String, Object> data) {
		sendCallback(encodeJson(data));
	}

	/**
	 * Nested maps and lists become JSON objects and arrays.
	 */
	public static JSONObject encodeJson(Map<String, Object> data) {
		return new JSONObject(data);
	}
}
