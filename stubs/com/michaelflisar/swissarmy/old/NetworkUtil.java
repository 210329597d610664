package com.michaelflisar.swissarmy.old;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.net.ConnectivityManagerCompat;

/**
 * Replacement written for this project: connectivity checks over ConnectivityManager.
 * a = connected, d = the active network is metered, e = connected over Wi-Fi.
 */
public final class NetworkUtil {
    private NetworkUtil() {}

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean a(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean d(Context context) {
        return ConnectivityManagerCompat.isActiveNetworkMetered(manager(context));
    }

    public static boolean e(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
