package app.util;

import android.text.TextUtils;

/**
 * Area codes as the account service takes them: digits only, so "+86", "0086" and "86" are one code.
 */
public class CountryCodes {

    public static String normalizeAreaCode(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return areaCode;
        }
        String code = areaCode.trim();
        if (code.startsWith("+")) {
            code = code.substring(1);
        } else if (code.startsWith("00")) {
            code = code.substring(2);
        }
        return code;
    }
}
