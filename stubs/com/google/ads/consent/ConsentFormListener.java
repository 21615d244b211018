// Stand-in for Google's consent SDK (com.google.ads.consent), which the game's build brings.
package com.google.ads.consent;

public abstract class ConsentFormListener {
	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	}

	public void onConsentFormError(String errorDescription) {
	}

	public void onConsentFormLoaded() {
	}

	public void onConsentFormOpened() {
	}
}
