// Stand-in for Google Play services (play-services-base and play-services-games), which the
// game's build brings: sign-in is not rebuilt, and a quest accepted here succeeds while the
// client is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean connected = true;

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}
}
