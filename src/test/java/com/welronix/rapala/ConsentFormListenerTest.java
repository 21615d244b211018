/*
 * Checks that ConsentFormListener passes each consent form event on to its Interface target,
 * turning ConsentStatus into an int.
 */
package com.welronix.rapala;

import static org.junit.Assert.assertEquals;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConsentFormListenerTest {

	@Test
	public void eachCallbackReachesTheTarget() {
		// Calls are recorded in order, so the single assertion also checks that nothing is dropped
		// or reordered.
		final List<String> calls = new ArrayList<String>();
		ConsentFormListener listener = new ConsentFormListener(new ConsentFormListener.Interface() {
			public void OnConsentFormClosed(int consentStatus, boolean userPrefersAdFree) {
				calls.add("closed " + consentStatus + " " + userPrefersAdFree);
			}
			public void OnConsentFormError(String errorDescription) {
				calls.add("error " + errorDescription);
			}
			public void OnConsentFormLoaded() {
				calls.add("loaded");
			}
			public void OnConsentFormOpened() {
				calls.add("opened");
			}
		});
		listener.onConsentFormLoaded();
		listener.onConsentFormOpened();
		listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, true);
		listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
		listener.onConsentFormError("no network");
		// The expected list shows PERSONALIZED arriving as 2 and NON_PERSONALIZED as 1. The
		// ad-free flag passes through unchanged.
		assertEquals(Arrays.asList("loaded", "opened", "closed 2 true", "closed 1 false", "error no network"), calls);
	}
}
