/*
 * Asks the user to rate the app in a three-button dialog. showRatingsPrompt stores the callback ID
 * in a lazily created singleton on the calling thread, then builds and shows the dialog on the UI
 * thread. A button click or a cancel records the choice and sends a map whose "rate" entry is the
 * enum constant's name.
 */
package com.welronix.unityjavabridge;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * Prompts the user to rate the game and reports the chosen option ("OK",
 * "Later" or "No") through the Aragog callback passed to
 * {@link #showRatingsPrompt(String)}.
 */
public class RatingsPrompt {
	private enum PromptChoice {
		/**
		 * Constant names are what the callback sends: the button labelled "Never!" reports "No".
		 */
		No, OK, Later
	}
	
	private String aragogCallbackID;
	private PromptChoice promptChoice;
	/**
	 * Created on first use under the class lock; both the calling thread and the UI thread reach
	 * it.
	 */
	private static RatingsPrompt instance;

	private static synchronized RatingsPrompt getInstance() {
		if (instance == null) {
			instance = new RatingsPrompt();
		}
		return instance;
	}
	
	public static void showRatingsPrompt(String aragogCallbackID) {
		// The reset runs before posting, so the dialog's handlers see the new ID and no leftover
		// choice.
		RatingsPrompt.getInstance().clear(aragogCallbackID);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RatingsPrompt.getInstance().displayRatePopup();
			}
		});
	}

	private void clear(String aragogCallbackID) {
		promptChoice = null;
		this.aragogCallbackID = aragogCallbackID;
	}

	private void displayRatePopup() {
		String okText = "OK";
		String laterText = "Later";
		String noText = "Never!";
		String askText = "Would you be so kind as to rate our app in the store?";

		// Each button gets its own instance bound to one choice, so onClick ignores `which`.
		class ChoiceListener implements DialogInterface.OnClickListener {
			private PromptChoice choice;

			public ChoiceListener(PromptChoice choice) {
				this.choice = choice;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissedPrompt(choice);
			}

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		builder.setMessage(askText).setPositiveButton(okText, new ChoiceListener(PromptChoice.OK))
				.setNeutralButton(laterText, new ChoiceListener(PromptChoice.Later))
				.setNegativeButton(noText, new ChoiceListener(PromptChoice.No))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling, for example with the back key, is reported as Later, so a
						// dismissed dialog still yields a choice.
						dismissedPrompt(PromptChoice.Later);

					}
				}).show();
	}

	private void dismissedPrompt(PromptChoice promptChoice) {
		this.promptChoice = promptChoice;
		sendCompletedMessage();
	}

	private void sendCompletedMessage() {
		HashMap<String, Object> responseData = new HashMap<String, Object>();
		// This runs only from dismissedPrompt, which sets the choice first, so "rate" is present;
		// a null choice would send an empty map.
		if (promptChoice != null) {
			responseData.put("rate", promptChoice.toString());
		}
		AragogCallback callback = new AragogCallback(aragogCallbackID);
		callback.sendCallback(responseData);
	}

}
