// Stand-in for Google Play services (play-services-base and play-services-games), which the
// game's build brings: sign-in is not rebuilt, and a quest accepted here succeeds while the
// client is connected.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;

public final class Games {
	public static final Quests Quests = new Quests() {
		@Override
		public PendingResult<AcceptQuestResult> accept(GoogleApiClient apiClient, final String questId) {
			if (!apiClient.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			final Quest quest = new Quest() {
				@Override
				public String getQuestId() {
					return questId;
				}
			};
			return new PendingResult<AcceptQuestResult>(new AcceptQuestResult() {
				@Override
				public Quest getQuest() {
					return quest;
				}

				@Override
				public Status getStatus() {
					return new Status(0);
				}
			});
		}
	};
}
