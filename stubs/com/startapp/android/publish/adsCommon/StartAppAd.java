// Stand-in for the StartApp SDK, which cannot be had here: no ad network is reachable, so no ad shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /**
     * Shows nothing, unlike StartApp.
     */
    public static void showAd(Context context) {
    }
}
