/*
 * Keeps a process-wide Application captured by init and uses it to ask the system
 * ConnectivityManager whether the active network is connected, falling back to a caller-supplied
 * default when no Application or manager is available.
 */
package codec;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConnectivityHelper {
    public static Application application;

    /**
     * Once application is set, later calls leave it unchanged.
     */
    public static void init(@NonNull Application app) {
        if (application != null) {
            return;
        }
        application = app;
    }

    /**
     * 判断当前网络是否可用。如果判断出错，则返回默认值
     */
    public static boolean isConnected(boolean def) {
        if (application == null) {
            return def;
        }
        ConnectivityManager cm =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return def;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // No active network yields false, not def; def covers only a missing Application or
        // manager.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
