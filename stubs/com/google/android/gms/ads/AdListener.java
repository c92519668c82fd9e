// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no ad network is reachable, so no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
