/*
 * Reports whether the device currently has a network with internet capability, and returns the
 * caller's default when it cannot check.
 */
package net.renrovia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

public class NetworkUtils {

    public static boolean isNetworkConnected(@NonNull Context context, boolean defaultIfError) {
        boolean connected = defaultIfError;
        // 0 is PackageManager.PERMISSION_GRANTED. Without ACCESS_NETWORK_STATE, or when there is
        // no ConnectivityManager, defaultIfError is returned unchanged.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                // From API 23 the active network's capabilities are checked for
                // NET_CAPABILITY_INTERNET; no active network or no capabilities gives false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Network network = connectivityManager.getActiveNetwork();

                    NetworkCapabilities nc = null;
                    if (network != null) {
                        nc = connectivityManager.getNetworkCapabilities(network);
                    }

                    connected = nc != null && nc.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET);

                } else {

                    // Below API 23 the active NetworkInfo must be both connected and available; a
                    // null NetworkInfo gives false.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    boolean activeNetworkConnected = networkInfo != null && networkInfo.isConnected();
                    connected = activeNetworkConnected && networkInfo.isAvailable();

                }
            }
        }

        return connected;
    }
}
