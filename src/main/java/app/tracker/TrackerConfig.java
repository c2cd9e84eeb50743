/*
 * Describes what the tracker needs from its host: identity and device fields, upload endpoints,
 * batching and cache limits, a debug switch and an optional OkHttp client. The getters with
 * default bodies read their value from the shared device info through TrackerFieldResolver, so an
 * implementer overrides them only to take the value from somewhere else.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public interface TrackerConfig {
    String getAppKey();

    String getAppId();

    String getBrand();

    String getLocale();

    String getPlatform();

    String getSdkVersion();

    default String getAppName() {
        return TrackerFieldResolver.getAppName(this);
    }

    String getChannel();

    String getUid();

    @Nullable
    String getAfid();

    default String getCountry() {
        return TrackerFieldResolver.getCountry(this);
    }

    String getRegion();

    default String getLanguage() {
        return TrackerFieldResolver.getLanguage(this);
    }

    String getDeviceModel();

    String getOsVersion();

    String getCv();

    String getVersionName();

    default String getNetworkType() {
        return TrackerFieldResolver.getNetworkType(this);
    }

    String getEncodedDeviceId();

    default String getEncodedAdId() {
        return TrackerFieldResolver.getEncodedAdId(this);
    }

    String getSessionId();

    String getSignature();

    String getToken();

    default String getOptionalExtra() {
        return TrackerFieldResolver.getOptionalExtra(this);
    }

    /**
     * 埋点上传域名
     */
    @NonNull
    String getUploadUrl();

    /**
     * TrackerManager passes this value as the path name for events tracked without an explicit
     * path, including annotated objects.
     */
    @NonNull
    String getBaseUrl();

    @Nullable
    HashMap<String, String> getExtras();

    int getBatchSize();

    long getMaxCacheBytes();

    boolean isDebugEnabled();

    /**
     * When non-null, TrackerManager.init installs this client into IKNetworkManager; when null,
     * init leaves IKNetworkManager's client untouched.
     */
    @Nullable
    OkHttpClient getHttpClient();
}
