// Stand-in for the one-click phone login SDK's device cache (the carrier sign-in service's inside, not served): whether
// a key is set in its settings, and the carrier of this device's SIM.
package app.auth.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CacheUtil {
    private CacheUtil() {
    }

    public static boolean hasKey(Context context, String key) {
        return PrefsUtil.prefs(context).contains(key);
    }

    /** CMCC, CUCC or CTCC by the SIM's operator code; null without a known SIM. */
    public static String loadOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimOperator();
        if (code == null) {
            return null;
        }
        switch (code) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return null;
        }
    }
}
