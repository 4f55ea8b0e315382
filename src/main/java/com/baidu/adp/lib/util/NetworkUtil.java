/*
 * Asks the connectivity service of the app instance for the active network. Both checks return
 * false when there is no active network or it is not connected.
 */
package com.baidu.adp.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.tbadk.core.TbadkCoreApplication;

/**
 * The device's network state, as the connectivity service reports it.
 */
public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        // Wi-Fi or any type other than mobile gives false, even when it is connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        // Needs the app instance to exist, and needs the network-state permission for this query.
        ConnectivityManager manager = (ConnectivityManager) TbadkCoreApplication.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
