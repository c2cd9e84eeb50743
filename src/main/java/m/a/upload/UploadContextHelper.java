/*
 * Static helpers that resolve the base URL, Android context and uid from the AtomManager singleton
 * and its device info. getUid maps a null uid to an empty string so the result is never null.
 * getLegacyValue always returns an empty string.
 */
package m.a.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.atom.AtomManager;

public final class UploadContextHelper {

    @NonNull
    public static String getBaseUrl(UploadConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getBaseUrl();
    }

    @Nullable
    @Deprecated
    public static Context getContext(UploadConfig config) {
        return AtomManager.getInstance().getContext();
    }

    @NonNull
    public static String getUid(UploadConfig config) {
        String uid = AtomManager.getInstance().getDeviceInfo().getUid();
        return uid == null ? "" : uid;
    }

    /**
     * 老请求参数，目前没有
     */
    @Deprecated
    public static String getLegacyValue(UploadConfig config) {
        return "";
    }

}
