/*
 * Process-wide singleton that makes the protocol decision for a call. It asks the handler set
 * through setHandler, or DefaultProtocolHandler if none is set. It returns a result only when it
 * is enabled and the handler both matches and names a protocol.
 */
package app.protocol.interceptor;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 全局协议决策入口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ProtocolManager {

    public static final ProtocolManager INSTANCE = new ProtocolManager();

    @NonNull
    public static ProtocolManager getInstance() {
        return INSTANCE;
    }

    public final ProtocolHandler defaultHandler = new DefaultProtocolHandler();

    @Nullable
    public ProtocolHandler handler;

    public boolean enabled = true;

    @NonNull
    private ProtocolHandler getHandler() {
        // The field is read once so that a concurrent setHandler cannot change it between the null
        // check and the return.
        ProtocolHandler current = handler;
        return current != null ? current : defaultHandler;
    }

    /**
     * 决策：判断请求应走哪个协议
     */
    @Nullable
    public ProtocolResult resolveProtocol(@NonNull Call call) {
        if (!enabled) {
            return null;
        }
        ProtocolHandler h = getHandler();

        Request request = call.request();
        boolean matched = h.matches(request);
        if (!matched) {
            return null;
        }

        // This is checked again because matches and getProtocol each evaluate the config
        // separately. Any result returned has matched set to true.
        String protocol = h.getProtocol(request);
        if (protocol == null) {
            return null;
        }
        return new ProtocolResult(matched, protocol);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHandler(@NonNull ProtocolHandler handler) {
        this.handler = handler;
    }
}
