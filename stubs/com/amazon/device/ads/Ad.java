// Stand-in for the Amazon Mobile Ads SDK, which the game's build brings: an ad that is loaded
// always fills, with a blank view.
package com.amazon.device.ads;

public interface Ad {
}
