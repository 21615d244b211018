// Stand-in for Google Play services (play-services-base and play-services-games), which the
// game's build brings: sign-in is not rebuilt, and a quest accepted here succeeds while the
// client is connected.
// The result is ready at once, so a callback is called as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
