// Stand-in for Google Play services (play-services-base and play-services-games), which the
// game's build brings: sign-in is not rebuilt, and a quest accepted here succeeds while the
// client is connected.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Quests {
	PendingResult<AcceptQuestResult> accept(GoogleApiClient apiClient, String questId);

	interface AcceptQuestResult extends Result {
		Quest getQuest();
	}
}
