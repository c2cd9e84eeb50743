package app.protocol.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Request;

/**
 * 协议处理器接口，支持扩展不同协议类型
 */
public interface ProtocolHandler {

    /**
     * 判断请求是否应使用当前协议处理
     */
    boolean matches(@NonNull Request request);

    /**
     * 获取协议类型
     */
    @Nullable
    String getProtocol(@NonNull Request request);
}
