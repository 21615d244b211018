// Stand-in for Google's consent SDK (com.google.ads.consent), which the game's build brings.
// The order matters: listeners pass the ordinal on.
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
