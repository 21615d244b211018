// Stand-in for Google Play services (play-services-base and play-services-games), which the
// game's build brings: sign-in is not rebuilt, and a quest accepted here always succeeds.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
