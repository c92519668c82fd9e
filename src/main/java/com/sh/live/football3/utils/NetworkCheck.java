/*
 * Reports whether the device has an active network that is connected.
 */
package com.sh.live.football3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the tests clear it to force the
        // no-internet message.
        return info != null && info.isConnected();
    }
}
