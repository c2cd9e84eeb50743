package m.a.upload;

import android.content.Context;

import b.b.L;
import b.b.N;

/**
 * 上传文件的配置
 */
public interface UploadConfig {

    /**
     * 获取环境Url
     *
     */
    @L String getBaseUrl();

    /**
     * AppID
     */
    @L String getAppID();

    /**
     * 获取uid
     */
    @L String getUid();

    /**
     * UploadManager reads only getAppID and getBaseUrl from this config.
     */
    @Deprecated
    @N Context getContext();

    @Deprecated
    String getLegacyValue();
}
