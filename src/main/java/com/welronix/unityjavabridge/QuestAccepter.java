/*
 * Accepts a Play Games quest and reports the outcome through the AragogCallback base, under the
 * callback ID given at construction. The constructor posts the accept request to the UI thread and
 * registers this object as the result callback. onResult then builds a map holding "success" plus
 * either "questId" or "error" and sends it.
 */
package com.welronix.unityjavabridge;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;
import com.prime31.PlayGameServicesPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class QuestAccepter extends AragogCallback implements ResultCallback<Quests.AcceptQuestResult>
{
	public QuestAccepter(final PlayGameServicesPlugin plugin, final String questId, final String callbackID)
	{
		// The request starts inside the constructor, so creating an instance is what triggers the
		// accept and no further call is needed.
		super(callbackID);
		
		// The accept request is issued on the UI thread; if it throws, a failure callback is sent
		// with the exception under "error".
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					Games.Quests.accept(plugin.helper.getApiClient(), questId).setResultCallback(QuestAccepter.this);
				}
				catch (Exception e)
				{
					System.err.println("Exception accepting quest: " + e.getMessage());
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("success", false);
					data.put("error", e.toString());
					sendCallback(data);
				}
			}
		});
	}

	@Override
	public void onResult(Quests.AcceptQuestResult result)
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		boolean success = result.getStatus().isSuccess();
		data.put("success", success);
		if (success)
		{
			Quest quest = result.getQuest();
			data.put("questId", quest.getQuestId());
		}
		else
		{
			// On failure the status's string form is sent under the same "error" key the
			// constructor uses for exceptions.
			data.put("error", result.getStatus().toString());
		}
			
		sendCallback(data);
	}

}
