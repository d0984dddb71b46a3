/*
 * Reports whether the device has an active network that is connected. It returns false when there
 * is no ConnectivityManager or no active network.
 */
package com.info.itwizz.msceiaexamapplication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilsView {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // Checks only that the network is connected; it does not check that any server can be
        // reached.
        return info != null && info.isConnected();
    }
}
