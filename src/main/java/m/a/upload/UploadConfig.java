/*
 * Configuration the app supplies through UploadClient.setUploadConfig. UploadManager reads the
 * base URL from it for the token request and the app ID for default task names.
 */
package m.a.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 上传文件的配置
 */
public interface UploadConfig {

    /**
     * 获取环境Url
     *
     */
    @NonNull String getBaseUrl();

    /**
     * AppID
     */
    @NonNull String getAppID();

    /**
     * 获取uid
     */
    @NonNull String getUid();

    @Deprecated
    @Nullable Context getContext();

    @Deprecated
    String getLegacyValue();
}
