/*
 * Detects installs and updates from PackageManager timestamps and keeps the last seen update time
 * in SharedPreferences. checkUpdated compares the stored time, read once per process into a static
 * cache, with the current lastUpdateTime, and writes the current value once per process.
 * isFreshInstall compares the first-install and last-update times. A failed lookup returns
 * INVALID_TIME, which each check treats as unknown.
 */
package obmemex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import app.log.Logger;

@SuppressWarnings("WeakerAccess")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PackageInfoUtils {

    public static final String TAG = "PackageInfoUtils";
    public static final String PREFS_NAME = "obmemex_package_info_cache_name";
    public static final String KEY_UPDATE_INSTALL_HISTORY = "obmemex_key_update_install_history";
    /**
     * Marks a failed PackageManager lookup or a missing stored value.
     */
    public static final long INVALID_TIME = -1L;

    /**
     * Process-wide cache of the stored history, read from the preferences once per process.
     * -1 means nothing was stored when it was read.
     */
    public static long cachedUpdateInstallHistory = -1L;
    /**
     * Set once the preferences are read, so later calls return the cache even after
     * saveUpdateInstallHistory has written a new value.
     */
    private static boolean historyLoaded = false;
    /**
     * Set after the first save, so each process writes the current update time at most once.
     */
    public static boolean historyRecorded = false;

    /** 判断最后更新时间是否与上次记录的不同，没有记录或不同就返回true，否则返回false **/
    public static boolean checkUpdated(@NonNull Context context) {
        // The previous value is read before the save, and the save does not refresh the cache.
        // Within one process, every call therefore compares against the value an earlier process
        // stored.
        long previousInstallTime = getUpdateInstallHistory(context);
        long currentInstallTime = getLastUpdateTime(context);
        // 每个进程只记录一次当前的更新时间
        if (!historyRecorded && isValidTime(currentInstallTime)) {
            saveUpdateInstallHistory(context, currentInstallTime);
            historyRecorded = true;
        }
        // Having no stored history counts as updated. For example, stored 1000 and current 2000
        // gives true. Stored 1000 and current -1 gives false, because the current time is unknown.
        return !isValidTime(previousInstallTime)
                || (isValidTime(currentInstallTime) && previousInstallTime != currentInstallTime);
    }

    /** 判断App是否是第一次安装，如果是第一次安装就返回true，否则返回false **/
    public static boolean isFreshInstall(@NonNull Context context) {
        long firstInstallTime = getFirstInstallTime(context);
        long lastUpdateTime = getLastUpdateTime(context);
        // An unknown first-install time reports "not fresh", so isUpgrade then returns true.
        if (!isValidTime(firstInstallTime)) {
            return false;
        }
        // Equal first-install and last-update times are taken to mean the app has not been updated
        // since it was installed.
        return firstInstallTime == lastUpdateTime;
    }

    /** 判断App是否是覆盖安装，如果是覆盖安装就返回true，否则返回false **/
    public static boolean isUpgrade(@NonNull Context context) {
        return !isFreshInstall(context);
    }

    /**
     * APP第一次安装的时间
     * 
     * @return 如果获取失败, 就返回-1(INVALID_TIME)
     */
    public static long getFirstInstallTime(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        if (pm != null && packageName != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.firstInstallTime;
                }
            } catch (Exception e) {
                Logger.e(EnvLogger.tag, String.format("%s: 获取PackageInfo Failed， e=%s", TAG, e.getMessage()));
            }
        }
        return INVALID_TIME;
    }

    /**
     * APP最后一次更新的时间
     * 
     * @return 如果获取失败, 就返回-1(INVALID_TIME)
     */
    public static long getLastUpdateTime(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        if (pm != null && packageName != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.lastUpdateTime;
                }
            } catch (Exception e) {
                Logger.e(EnvLogger.tag, String.format("%s: 获取PackageInfo Failed， e=%s", TAG, e.getMessage()));
            }
        }
        return INVALID_TIME;
    }

    public static boolean isValidTime(long time) {
        return time != INVALID_TIME;
    }

    @SuppressLint("ApplySharedPref")
    public static void saveUpdateInstallHistory(@NonNull Context context, long history) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            // commit writes synchronously and blocks until the write finishes.
            prefs.edit().putLong(KEY_UPDATE_INSTALL_HISTORY, history).commit();
        }
    }

    public static long getUpdateInstallHistory(@NonNull Context context) {
        if (!historyLoaded) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // If prefs is null the flag stays false, so the next call reads again. Until then, -1
            // is returned.
            if (prefs != null) {
                cachedUpdateInstallHistory = prefs.getLong(KEY_UPDATE_INSTALL_HISTORY, INVALID_TIME);
                historyLoaded = true;
            }
        }
        return cachedUpdateInstallHistory;
    }
}
