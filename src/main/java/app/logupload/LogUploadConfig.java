package app.logupload;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * init() rejects a null context and an empty result or status URL. getAppName() is sent as
 * app_name in both requests.
 */
public interface LogUploadConfig {

    /**
     * You MUST return a non null value.
     */
    @NonNull
    Context getContext();


    /**
     * 返回当前的appID
     */
    @NonNull
    String getAppId();

    /**
     * Returns the value sent to the server as app_name.
     *
     * @deprecated
     */
    @Deprecated
    @NonNull
    String getAppName();

    @Deprecated
    String getUid();

    /**
     * You MUST return a non empty URL of service which will tell the result of LogFetcher upload
     * status.
     */
    @NonNull
    String getResultUpdateUrl();

    /**
     * You MUST return a non empty URL of service which will tell the result of LogFetcher status.
     */
    @NonNull
    String getStatusQueryUrl();
}
