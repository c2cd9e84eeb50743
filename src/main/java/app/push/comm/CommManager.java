/*
 * Wraps one ConnClient long-connection core and the listener registries fed by it. initCore must
 * run first. It builds the core with a device-params supplier, registers historyRegistry,
 * pushAckNotifier and a status observer as state observers and the two listener registries as data
 * filters, then hands the core to pushAckNotifier. Until then core is null, and each core-backed
 * method reports an error code, logs a warning, or returns null, false or nothing instead of
 * calling it. Registry add and remove calls do not need the core. Asynchronous core results come
 * back through the callback adapter classes.
 */
package app.push.comm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Map;

import org.json.JSONObject;

import app.atom.AtomManager;
import app.chain.listener.ChainEventDispatcher;
import app.config5.push.LongConnListenerRegistry;
import app.config5.push.LongConnPushListener;
import app.config5.push.LongConnSubscriber;
import app.conn.message.SendRequest;
import app.conn.state.ConnStateListener;
import m.a.g.c.subscribe.Subscriber;
import app.connect.config.LogAdapter;
import app.connection.ConnConfig;
import app.log.Logger2;
import app.net.client.ConnClient;
import app.push.ack.PushAckManager;
import app.push.ack.PushAckStatusListener;
import app.push.ack.PushObserver;
import app.push.observer.ConnStatusObserver;
import app.push.observer.LogConfigObserver;
import connection.Connection;
import model.UInt64;

public class CommManager {

    public static final String TAG = "LuBanCommManager";

    /**
     * Null until initCore runs; core-backed methods check it through getCore.
     */
    public ConnClient core;

    /**
     * Gates only the debug logging in startCore and stopCore.
     */
    public boolean ackEnabled = false;

    public final LongConnSubscriber listenerRegistry = new LongConnSubscriber();

    public final PushAckManager pushAckNotifier = new PushAckManager();

    public final LongConnListenerRegistry subscribeRegistry = new LongConnListenerRegistry();

    public final ChainEventDispatcher historyRegistry = new ChainEventDispatcher();

    /**
     * 初始化长连接核心能力
     */
    public void initCore(Application application) {
        // The LogConfigObserver serves, below, as the ack status listener.
        LogConfigObserver logObserver = new LogConfigObserver(this);
        ConnStatusObserver statusObserver = new ConnStatusObserver(this);
        // The lambda runs whenever the core calls the supplier, not here, so base params are read
        // fresh each time.
        this.core = new ConnClient.ConnClientBuilder(application).setParamsSupplier(() -> {
            return new JSONObject(AtomManager.getInstance().getDeviceInfo().getBaseParams());
        }).setLogConfig(new LogAdapter()).addConnStateObserver(this.historyRegistry).addDataFilter(this.listenerRegistry).addConnStateObserver(this.pushAckNotifier).addConnStateObserver(statusObserver).addDataFilter(this.subscribeRegistry).setTraceEnabled(true).build();

        // The ack manager needs the built core, so this must come after build.
        this.pushAckNotifier.setConnection(this.core);
        this.setOnPushAckStatusChangedListener(logObserver);
    }

    /**
     * 同步历史消息
     * Synchronize historical messages.
     */
    public void syncHistory(String requestId, ResultCallback callBack) {
        // An uninitialized core gives code 1004 here, as in subscribeTopic and unsubscribeTopic.
        // startCore uses 2002, stopCore uses -1 and sendMessage uses 1005.
        if (this.getCore() == null) {
            callBack.onResult(1004, "长连接还未初始化", null);
            return;
        }

        this.getCore().requestHistory(requestId, new HistoryCallbackAdapter(this, callBack));
    }

    public LongConnSubscriber getListenerRegistry() {
        return this.listenerRegistry;
    }

    public PushAckManager getPushAckNotifier() {
        return this.pushAckNotifier;
    }

    /**
     * Returns null, not an empty map, before initialization.
     */
    public Map<String, Subscriber> getOnlineUsers() {
        if (this.getCore() == null) {
            Logger2.warn(TAG, "长连接还未初始化");
            return null;
        } else {
            return this.getCore().getSubscribers();
        }
    }

    public UInt64 getConnectionInfo() {
        // Null either before initCore or when the core reports no session.
        return this.getCore() == null ? null : this.getCore().getSession();
    }

    public boolean isAckEnabled() {
        return this.ackEnabled;
    }

    public boolean isConnected() {
        return this.getCore() == null ? false : this.getCore().isAlive();
    }

    public void disconnectCore() {
        if (this.getCore() == null) {
            return;
        }

        this.getCore().startHeartbeat();
    }

    public void closeCore() {
        if (this.getCore() != null) {
            this.getCore().refreshAtomInfo();
        }
    }

    public void resetCore() {
        if (this.getCore() == null) {
            return;
        }

        this.getCore().release();
    }

    public void setOnPushAckStatusChangedListener(PushAckStatusListener listener) {
        this.pushAckNotifier.setOnPushAckStatusChangedListener(listener);
    }

    public boolean unsubscribeTopic(@NonNull String requestId, ResultCallback callBack) {
        if (this.getCore() == null) {
            callBack.onResult(1004, "长连接还未初始化", null);
            return false;
        } else {
            // Returns the core's own boolean result, or false after a 1004 callback before
            // initialization.
            return this.getCore().unsubscribe(requestId, new UnsubscribeCallbackAdapter(this, callBack));
        }
    }

    public void removeListener(ConnStateListener listener) {
        if (this.getCore() == null) {
            Logger2.warn(TAG, "长连接还未初始化");
        } else {
            this.getCore().removeConnStateObserver(listener);
        }
    }

    public void removeSubscriber(@NonNull LongConnPushListener callback) {
        // Registry operations never touch core, so listeners can be attached or removed before
        // initCore.
        this.listenerRegistry.removeListener(callback);
    }

    public void removePushHandler(PushObserver pushAckObserver) {
        this.pushAckNotifier.removeObserver(pushAckObserver);
    }

    public void removeSession(@NonNull SessionListener listener) {
        this.historyRegistry.removeListener(listener);
    }

    public void removeHandler(@NonNull LongConnPushListener callback) {
        this.subscribeRegistry.removeListener(callback);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Nullable
    public ConnClient getCore() {
        return this.core;
    }

    public void setAckEnabled(boolean enabled) {
        this.ackEnabled = enabled;
    }

    public void startCore(@NonNull UInt64 clientId, ResultCallback callBack) {
        if (this.getCore() == null) {
            // The debug line appears only when ackEnabled is set; the callback fires either way.
            if (this.isAckEnabled()) {
                Logger2.debug(TAG, "start :长连接还未初始化");
            }

            callBack.onResult(2002, "长连接还未初始化", null);
        } else {
            this.getCore().connect(clientId, new StartCallbackAdapter(this, callBack));
        }
    }

    @Deprecated
    public void stopCore(ResultCallback callBack) {
        if (this.getCore() == null) {
            if (this.isAckEnabled()) {
                Logger2.debug(TAG, "stop :长连接还未初始化");
            }

            callBack.onResult(-1, "长连接还未初始化", null);
        } else {
            // Runs the same disconnectCore then resetCore pair as LuBanComm.stopWithFlag, then
            // reports 0 at once without waiting on the core.
            this.disconnectCore();
            this.resetCore();
            callBack.onResult(0, "成功", null);
        }
    }

    public void sendMessage(SendRequest request) {
        if (this.getCore() == null) {
            Logger2.warn(TAG, "请先初始化鲁班通信SDK");
            // request.listener is dereferenced, so a null request or listener throws here instead
            // of getting the 1005 result.
            request.listener.onResult(1005, "请先初始化鲁班通信SDK", null);
        } else {
            this.getCore().sendMessage(request);
        }
    }

    public boolean subscribeTopic(String requestId, ResultCallback callBack) {
        if (this.getCore() == null) {
            callBack.onResult(1004, "长连接还未初始化", null);
            return false;
        } else {
            return this.getCore().subscribe(requestId, new SubscribeCallbackAdapter(this, callBack));
        }
    }

    public void addListener(@NonNull ConnConfig config) {
        if (this.getCore() == null) {
            Logger2.warn(TAG, "长连接还未初始化");
        } else {
            this.getCore().applyConfig(config);
        }
    }

    public void shutdown() {
        if (this.getCore() == null) {
            Logger2.warn(TAG, "长连接还未初始化");
        } else {
            this.getCore().cleanup();
        }
    }

    public void addPushHandler(ConnStateListener listener) {
        if (this.getCore() == null) {
            Logger2.warn(TAG, "长连接还未初始化");
        } else {
            this.getCore().addConnStateObserver(listener);
        }
    }

    public void addSubscriber(@NonNull String channel, @NonNull String requestId, @NonNull LongConnPushListener listener) {
        this.listenerRegistry.addListener(channel, requestId, listener);
    }

    public void addHandler(@NonNull LongConnPushListener listener) {
        this.subscribeRegistry.addListener(listener);
    }

    public void addPushListener(PushObserver pushAckObserver) {
        this.pushAckNotifier.addObserver(pushAckObserver);
    }

    public void addSession(@NonNull SessionListener listener) {
        this.historyRegistry.addListener(listener);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean dispatchObject(@NonNull Object object) {
        // Reads core once into a local, so both null checks and the dispatch use the same
        // instance.
        ConnClient core = this.getCore();
        // Returns false when either the core or its connection is absent, telling the caller the
        // object went nowhere.
        if (core != null) {
            Connection connection = core.getConnection();
            if (connection != null) {
                connection.dispatch(object);
                return true;
            }
        }

        return false;
    }
}
