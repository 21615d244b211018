/*
 * Robolectric tests that the native dialogs and the quest accepter answer through AragogCallback,
 * as a callbackID plus a data object. Each test starts a UnityPlayerNativeActivity, drives a
 * dialog or a result, then parses what Unity received from UnityMessages. press clicks a button on
 * the newest dialog and drains the main looper, so the listener's callback is sent before any
 * assertion runs.
 */
package com.welronix.unityjavabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;
import com.prime31.PlayGameServicesPlugin;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AragogCallbackTest {

	@Before
	public void startUnity() {
		Robolectric.setupActivity(UnityPlayerNativeActivity.class);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int button) {
		latestDialog().getButton(button).performClick();
		// AlertDialog button clicks are delivered through the main looper, so idling it runs the
		// click listener now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nativeDialogReportsThePressedButton() {
		NativeDialog.show("Title", "Message", new String[] {"A", "B", "C", "D"}, "cb-1");
		assertEquals("C", latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// Four labels are given and the third, C, is expected on the neutral button; pressing it
		// reports button index 2.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList("Aragog.OnCallback: {\"callbackID\":\"cb-1\",\"data\":{\"button\":2}}"), UnityMessages.all());
	}

	@Test
	public void nativeDialogWithoutLabelsShowsOk() {
		NativeDialog.show("Title", "Message", null, "cb-2");
		assertEquals("OK", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// With null labels, a single OK is expected on the positive button with the negative one
		// hidden, and pressing it reports button 0.
		assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Aragog.OnCallback: {\"callbackID\":\"cb-2\",\"data\":{\"button\":0}}"), UnityMessages.all());
	}

	@Test
	public void ratingsPromptReportsNoForNeverAndLaterOnCancel() {
		RatingsPrompt.showRatingsPrompt("rate-1");
		assertEquals("Never!", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Never! is on the negative button and reports rate No.
		press(DialogInterface.BUTTON_NEGATIVE);
		RatingsPrompt.showRatingsPrompt("rate-2");
		latestDialog().cancel();
		// Cancelling the dialog without pressing a button reports rate Later, and the looper is
		// idled as in press.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Aragog.OnCallback: {\"callbackID\":\"rate-1\",\"data\":{\"rate\":\"No\"}}",
				"Aragog.OnCallback: {\"callbackID\":\"rate-2\",\"data\":{\"rate\":\"Later\"}}"), UnityMessages.all());
	}

	@Test
	public void questReportsSuccessWithItsIdOrTheFailedStatus() throws Exception {
		QuestAccepter accepter = new QuestAccepter(new PlayGameServicesPlugin(), "quest-9", "q-1");
		// The failing status is built here so its toString can be matched exactly below.
		final Status failed = new Status(6);
		accepter.onResult(new Quests.AcceptQuestResult() {
			public Quest getQuest() {
				return null;
			}
			public Status getStatus() {
				return failed;
			}
		});
		List<String> messages = UnityMessages.all();
		// Two callbacks are expected in this order: a success under q-1 carrying questId quest-9,
		// then a failure whose error is the status text.
		assertEquals(2, messages.size());
		// Each logged message starts with the object name, the method and a colon, so that prefix
		// is cut off before the JSON is parsed.
		JSONObject accepted = new JSONObject(messages.get(0).substring("Aragog.OnCallback: ".length()));
		assertEquals("q-1", accepted.getString("callbackID"));
		assertTrue(accepted.getJSONObject("data").getBoolean("success"));
		assertEquals("quest-9", accepted.getJSONObject("data").getString("questId"));
		JSONObject refused = new JSONObject(messages.get(1).substring("Aragog.OnCallback: ".length())).getJSONObject("data");
		assertFalse(refused.getBoolean("success"));
		assertEquals("Status{statusCode=6}", refused.getString("error"));
	}

	@Test
	public void questReportsFailureWhenTheClientIsNotConnected() throws Exception {
		PlayGameServicesPlugin plugin = new PlayGameServicesPlugin();
		// Disconnecting the plugin's client first means constructing the accepter must report
		// exactly one failure, with an error key.
		plugin.helper.getApiClient().disconnect();
		new QuestAccepter(plugin, "quest-9", "q-2");
		List<String> messages = UnityMessages.all();
		assertEquals(1, messages.size());
		JSONObject refused = new JSONObject(messages.get(0).substring("Aragog.OnCallback: ".length()));
		assertEquals("q-2", refused.getString("callbackID"));
		assertFalse(refused.getJSONObject("data").getBoolean("success"));
		assertTrue(refused.getJSONObject("data").has("error"));
	}
}
