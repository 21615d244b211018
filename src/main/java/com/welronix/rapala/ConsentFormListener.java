/*
 * Forwards the consent SDK's form callbacks to a caller-supplied Interface, passing the consent
 * status as its enum ordinal int and unboxing the ad-free flag.
 */
package com.welronix.rapala;

import com.google.ads.consent.ConsentStatus;

public class ConsentFormListener extends com.google.ads.consent.ConsentFormListener
{
	/**
	 * Set once by the constructor; every callback is passed to it.
	 */
	private final Interface target;

	public interface Interface
	{
		void OnConsentFormClosed(int consentStatus, boolean userPrefersAdFree);
		void OnConsentFormError(String errorDescription);
		void OnConsentFormLoaded();
		void OnConsentFormOpened();
	}
	
	public ConsentFormListener(Interface target) {
		this.target = target;
	}
	
	@Override
	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
		// The int is the status's position in ConsentStatus declaration order, so receivers must
		// decode it with that same order.
		target.OnConsentFormClosed(consentStatus.ordinal(), userPrefersAdFree);
	}

	@Override
	public void onConsentFormError(String errorDescription) {
		target.OnConsentFormError(errorDescription);
	}

	@Override
	public void onConsentFormLoaded() {
		target.OnConsentFormLoaded();
	}

	@Override
	public void onConsentFormOpened() {
		target.OnConsentFormOpened();
	}
}
