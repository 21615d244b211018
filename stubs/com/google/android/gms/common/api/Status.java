// Stand-in for Google Play services (play-services-base and play-services-games), which the
// game's build brings: sign-in is not rebuilt, and a quest accepted here succeeds while the
// client is connected.
package com.google.android.gms.common.api;

public class Status implements Result {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * 0 and below are success, as in the SDK.
	 */
	public boolean isSuccess() {
		return statusCode <= 0;
	}

	@Override
	public Status getStatus() {
		return this;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + "}";
	}
}
