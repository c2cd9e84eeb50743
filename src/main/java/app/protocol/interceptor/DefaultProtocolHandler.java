/*
 * Resolves config keys and values through ServiceInfoManager.
 */
package app.protocol.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.serviceinfo.ServiceInfoManager;

/**
 * 默认协议处理器实现
 */
public class DefaultProtocolHandler extends BaseProtocolHandler {

    @Override
    @Nullable
    public String getConfigKeys(@NonNull String url) {
        // Any Throwable yields null. A failed key lookup leaves only the host match, and a failed
        // value lookup skips config init.
        try {
            return ServiceInfoManager.getInstance().getKey(url);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    @Nullable
    public String getConfigValue(@NonNull String key) {
        try {
            return ServiceInfoManager.getInstance().getUrl(key);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
