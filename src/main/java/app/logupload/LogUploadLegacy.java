/*
 * Holds deprecated accessors for the app ID and UID that ignore the config passed in and always
 * return an empty string.
 */
package app.logupload;

import androidx.annotation.NonNull;

// 废弃方法

public final class LogUploadLegacy {
    /**
     * 始终返回空字符串
     *
     * @deprecated
     */
    @NonNull
    @Deprecated
    public static String getLegacyAppId(LogUploadConfig config) {
        return "";
    }

    /**
     * 始终返回空字符串
     *
     * @deprecated
     */
    @Deprecated
    public static String getLegacyUid(LogUploadConfig config) {
        return "";
    }

}
