// Stand-in for the Vungle Publisher SDK, which the game's build brings: once initialised an ad
// is always playable, and playing it reports its start and then a completed end.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();

	private EventListener[] listeners = new EventListener[0];
	private boolean initialized;

	public static VunglePub getInstance() {
		return instance;
	}

	public boolean init(Context context, String appId) {
		initialized = true;
		return true;
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public boolean isAdPlayable() {
		return initialized;
	}

	public void playAd() {
		for (EventListener listener : listeners) {
			listener.onAdStart();
			listener.onAdEnd(true);
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
