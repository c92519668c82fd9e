// Stand-in for the Audience Network SDK, which cannot be had here: no ad network is reachable, so no ad loads.
package com.facebook.ads;

public interface Ad {
}
