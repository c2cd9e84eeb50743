// Stand-in for Oppo's (HeyTap) push SDK, which no registry serves: push is supported only on the vendor's own
// devices, which this one (Robolectric's) isn't, so registration runs and reports that; no id is issued.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static void requestNotificationPermission() {
    }

    public static String getRegisterID() {
        return null;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(isSupportPush() ? -1 : 14, null);
        }
    }
}
