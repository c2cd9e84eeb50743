/*
 * Routes each request to a protocol-specific handler. It asks ProtocolManager for a decision, then
 * finds an app.http.protocol.ProtocolHandler (a different type from this package's
 * ProtocolHandler) by protocol name and gives it the chain and the result. A missing decision or a
 * missing handler sends the request on unchanged.
 */
package app.protocol.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;


import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 协议切换入口：结合 ProtocolManager 决策 + 协议处理器层做实际切换
 */
public class ProtocolInterceptor implements Interceptor {

    @Nullable public Map<String, app.http.protocol.ProtocolHandler> handlers;

    /**
     * Handlers are loaded once through ServiceLoader, under a lock with a second check so that
     * concurrent first calls load only once. Later calls read the map without locking.
     */
    private app.http.protocol.ProtocolHandler findHandler(@NonNull String protocol) {
        Map<String, app.http.protocol.ProtocolHandler> hs = handlers;
        if (hs != null) return hs.get(protocol);
        synchronized (this) {
            hs = handlers;
            if (hs != null) return hs.get(protocol);
            java.util.ServiceLoader<app.http.protocol.ProtocolHandler> loader =
                    java.util.ServiceLoader.load(app.http.protocol.ProtocolHandler.class);
            Map<String, app.http.protocol.ProtocolHandler> map = new java.util.concurrent.ConcurrentHashMap<>();
            if (loader != null) {
                for (app.http.protocol.ProtocolHandler h : loader) {
                    if (h != null) {
                        // The map is keyed by getName, so a later handler with the same name
                        // replaces an earlier one.
                        map.put(h.getName(), h);
                    }
                }
            }
            handlers = map;
            return map.get(protocol);
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        ProtocolResult result = ProtocolManager.getInstance().resolveProtocol(chain.call());
        if (result == null || !result.matched) {
            return chain.proceed(request);
        }

        app.http.protocol.ProtocolHandler handler = findHandler(result.protocol);
        if (handler == null) {
            return chain.proceed(request);
        }

        return handler.intercept(chain, result);
    }
}
