package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public interface TrackerConfig {
    String getAppName();

    String getChannel();

    String getUid();

    @Nullable
    String getAfid();

    String getCountry();

    String getRegion();

    String getLanguage();

    String getDeviceModel();

    String getOsVersion();

    String getCv();

    String getVersionName();

    String getNetworkType();

    String getEncodedDeviceId();

    String getEncodedAdId();

    String getSessionId();

    String getSignature();

    String getToken();

    String getOptionalExtra();

    /**
     * 埋点上传域名
     */
    @NonNull
    String getUploadUrl();

    @NonNull
    String getBaseUrl();

    @Nullable
    HashMap<String, String> getExtras();

    int getBatchSize();

    long getMaxCacheBytes();

    boolean isDebugEnabled();

    @Nullable
    OkHttpClient getHttpClient();
}
