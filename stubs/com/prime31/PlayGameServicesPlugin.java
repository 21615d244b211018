// Stand-in for prime31's Play Game Services plugin for Unity, which the game's build brings: its
// helper hands out the signed-in API client.
package com.prime31;

import com.google.android.gms.common.api.GoogleApiClient;

public class PlayGameServicesPlugin {
	public final GameHelper helper = new GameHelper();

	public static class GameHelper {
		private final GoogleApiClient apiClient = new GoogleApiClient();

		public GoogleApiClient getApiClient() {
			return apiClient;
		}
	}
}
