/*
 * Gives a new ad request with no options set.
 */
package com.sh.live.football3.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

public class Tools {
    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }
}
