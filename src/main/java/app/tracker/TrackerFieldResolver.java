/*
 * Static fallbacks for TrackerConfig fields. Most methods read one value from AtomManager's
 * singleton device info on each call, so the result is whatever that object reports at that
 * moment. The rest return fixed defaults: the batch size, the cache cap, empty strings, false or
 * null.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.log.Logger2;
import app.atom.AtomManager;
import app.device.util.StringCodec;

import okhttp3.OkHttpClient;

public final class TrackerFieldResolver {
    public static String getAppName(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getAppName();
    }

    public static String getChannel(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getChannel();
    }

    /**
     * The read is wrapped in a catch of Throwable, so any exception or error from the device info
     * is logged at info level instead of reaching the caller.
     */
    public static String getAfid(TrackerConfig config) {
        try {
            return AtomManager.getInstance().getDeviceInfo().getAfid();
        } catch (Throwable e) {
            Logger2.i(
                    TrackerConstants.TAG,
                    "can't get afid, please upgrade your atom lib " +
                            "version to at least 1.2.12 by looking up changelog doc.", new Object[0]);
        }
        // This is the fallback after a failure, and callers cannot tell it apart from an afid that
        // was read successfully but is empty.
        return "";
    }

    public static String getCountry(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getCountry();
    }

    public static String getRegion(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getRegion();
    }

    public static String getLanguage(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getLanguage();
    }

    public static String getDeviceModel(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getDeviceModel();
    }

    public static String getOsVersion(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getOsVersion();
    }

    public static String getVersionName(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getVersionName();
    }

    public static String getNetworkType(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getNetworkType();
    }

    /**
     * Returns the device ID after passing it through StringCodec.reverseThenHex. getEncodedAdId
     * does the same with getAdId.
     */
    public static String getEncodedDeviceId(TrackerConfig config) {
        return StringCodec.reverseThenHex(AtomManager.getInstance().getDeviceInfo().getDeviceId());
    }

    public static String getEncodedAdId(TrackerConfig config) {
        return StringCodec.reverseThenHex(AtomManager.getInstance().getDeviceInfo().getAdId());
    }

    public static String getSessionId(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getSessionId();
    }

    public static String getSignature(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getSignature();
    }

    public static String getToken(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getToken();
    }

    @NonNull
    public static String getFallbackString(TrackerConfig config) {
        return "";
    }

    /**
     * Returns DEFAULT_BATCH_SIZE (20). getDefaultMaxBytes likewise returns MAX_CACHE_BYTES
     * (4,194,304).
     */
    public static int getDefaultBatchSize(TrackerConfig config) {
        return TrackerConstants.DEFAULT_BATCH_SIZE;
    }

    public static long getDefaultMaxBytes(TrackerConfig config) {
        return TrackerConstants.MAX_CACHE_BYTES;
    }

    @Nullable
    public static HashMap getDefaultExtras(TrackerConfig config) {
        return null;
    }

    @Nullable
    public static OkHttpClient getDefaultHttpClient(TrackerConfig config) {
        return null;
    }

    public static String getUploadUrlSuffix(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getUploadUrlSuffix();
    }

    @Nullable
    public static String getOptionalExtra(TrackerConfig config) {
        return AtomManager.getInstance().getDeviceInfo().getOptionalExtra();
    }

    public static String getDefaultString(TrackerConfig config) {
        return "";
    }

    public static boolean isDefaultDisabled(TrackerConfig config) {
        return false;
    }
}
