/*
 * Process-wide entry point that guards calls behind one-time initialization and forwards them to a
 * CommManager and PushFacade. init stores the Application, builds the core, starts config refresh,
 * and sets up vendor push with a PushConfigImpl before registering by device id; a second init
 * only logs an error. Most connection methods check that application is set. subscribe,
 * stopWithFlag and the listener methods rely on CommManager's own null checks instead. A null
 * ResultCallback is replaced with ResultCallback.NO_OP wherever one is accepted, except in stop,
 * which passes it on to stopWithFlag.
 */
package app.push.comm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.connect.config.ConnConfigCallback;
import app.connect.config.ConnConfigRefresher;
import app.log.Logger2;
import app.push.core.PushFacade;
import app.push.core.PushListener;
import app.config5.push.LongConnPushListener;
import app.conn.message.SendRequest;
import codec.ConnectivityHelper;
import model.UInt64;
import tech.fenmeria.comm.conn.core.InkeConnException;

public class LuBanComm {

    public static final String TAG = "LuBanComm";

    public static final String REGISTER_URL_KEY = "PUSH_REGISTER_URL";

    public static final String DEVICE_REGISTER_URL_KEY = "PUSH_DEVICE_REGISTER_URL";

    /**
     * Eagerly created singleton, returned by every getInstance call.
     */
    public static final LuBanComm INSTANCE = new LuBanComm();

    public Application application;

    public final CommManager commManager = new CommManager();

    public static LuBanComm getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Application application, @NonNull NotificationConfig config) {
        // application doubles as the initialized flag; it is set only here and is never cleared.
        if (this.application != null) {
            Logger2.error(TAG, new InkeConnException("Connection has been initialized"));
        } else {
            ConnectivityHelper.init(application);
            this.application = application;
            // initCore runs before commManager is passed on to ConnConfigRefresher and PushFacade,
            // so both receive a manager with a built core.
            this.commManager.initCore(application);
            ConnConfigRefresher.getInstance().startRefresh(application, this.commManager, null);
            PushFacade.getInstance().init(application, this.commManager, new PushConfigImpl(this, config));
            PushFacade.getInstance().registerByDeviceId();
            Logger2.debug(TAG, "init");
        }
    }

    public void unsubscribe(String topic, ResultCallback callBack) {
        if (this.application == null) {
            // Returns without calling callBack, so a caller's callback never fires before init.
            // syncHistoryMsg and start behave the same way.
            Logger2.warn(TAG, "unsubscribe:" + new InkeConnException("请先初始化"));
            return;
        }

        if (callBack == null) {
            callBack = ResultCallback.NO_OP;
        }

        this.commManager.unsubscribeTopic(topic, callBack);
    }

    public boolean isConnected() {
        return this.commManager.isConnected();
    }

    public void disconnect() {
        this.commManager.closeCore();
    }

    public void refreshConfig() {
        this.refreshConfigUrl(null);
    }

    public void syncHistoryMsg(String topic, ResultCallback callBack) {
        if (this.application == null) {
            Logger2.warn(TAG, "syncHistoryMsg:" + new InkeConnException("请先初始化"));
        } else {
            if (callBack == null) {
                callBack = ResultCallback.NO_OP;
            }

            this.commManager.syncHistory(topic, callBack);
        }
    }

    public void removeSubscriber(@NonNull LongConnPushListener listener) {
        this.commManager.removeSubscriber(listener);
    }

    public void removeHandler(@NonNull LongConnPushListener listener) {
        this.commManager.removeHandler(listener);
    }

    public List<PushListener> getListeners() {
        return PushFacade.getInstance().getListeners();
    }

    public void removeListener(@NonNull PushListener listener) {
        PushFacade.getInstance().removeListener(listener);
    }

    public void removeSession(@NonNull SessionListener sessionListener) {
        this.commManager.removeSession(sessionListener);
    }

    /**
     * One flag drives both push logging and CommManager's debug logging.
     */
    public void setDebug(boolean isDebug) {
        PushFacade.getInstance().setLogEnabled(isDebug);
        this.commManager.setAckEnabled(isDebug);
    }

    /**
     * The url argument is ignored.
     */
    @Deprecated
    public void refreshConfigUrl(@Nullable String url) {
        // After init this only registers a null callback with ConnConfigRefresher.
        if (this.application == null) {
            Logger2.warn(TAG, "refreshConfigUrl:" + new InkeConnException("请先初始化"));
        } else {
            ConnConfigRefresher.getInstance().registerCallback((ConnConfigCallback) null);
        }
    }

    public void start(long uid, ResultCallback callBack) {
        Application application = this.application;
        if (application == null) {
            Logger2.warn(TAG, "start:" + new InkeConnException("请先初始化"));
        } else {
            if (callBack == null) {
                callBack = ResultCallback.NO_OP;
            }
            Logger2.debug(TAG, "start: uid = " + uid);
            // Config refresh restarts on every start; stopWithFlag stops it.
            ConnConfigRefresher.getInstance().startRefresh(application, this.commManager, null);
            this.commManager.startCore(UInt64.valueOf(uid), callBack);
            // Push registration for the uid follows the connect request without waiting for its
            // result.
            PushFacade.getInstance().registerWhenLogin(uid);
        }
    }

    public void stopWithFlag(boolean logout, ResultCallback callBack) {
        // There is no init check here; before init the core calls are no-ops through CommManager's
        // null checks, and the callback still gets 0.
        if (callBack == null) {
            callBack = ResultCallback.NO_OP;
        }
        ConnConfigRefresher.getInstance().stopRefresh();
        // Logout unregistering needs a live session; with no session the uid step is skipped
        // silently.
        if (logout && this.commManager.getConnectionInfo() != null) {
            long uid = this.commManager.getConnectionInfo().value;
            PushFacade.getInstance().unRegisterWhenLogout(uid);
        }
        this.commManager.disconnectCore();
        this.commManager.resetCore();
        callBack.onResult(0, "成功", null);
    }

    public void stop(ResultCallback callBack) {
        this.stopWithFlag(false, callBack);
    }

    public void sendMessage(@Nullable SendRequest request) {
        if (this.application == null) {
            // Unlike the other uninitialized paths, this logs at error level. It reports 1005 only
            // when the request is non-null.
            Logger2.error(TAG, "send:" + new InkeConnException("请先初始化鲁班通信SDK"));
            if (request != null) {
                request.listener.onResult(1005, "请先初始化鲁班通信SDK", null);
            }

        } else {
            this.commManager.sendMessage(request);
        }
    }

    /**
     * There is no init check here; before init CommManager answers 1004 through the callback.
     */
    public void subscribe(String topic, ResultCallback callBack) {
        if (callBack == null) {
            callBack = ResultCallback.NO_OP;
        }

        this.commManager.subscribeTopic(topic, callBack);
    }

    public void publish(@NonNull String id, @NonNull String channel, @NonNull LongConnPushListener listener) {
        this.commManager.addSubscriber(id, channel, listener);
    }

    public void addHandler(@NonNull LongConnPushListener listener) {
        this.commManager.addHandler(listener);
    }

    public void addListener(@NonNull PushListener listener) {
        PushFacade.getInstance().addListener(listener);
    }

    public void addSession(@NonNull SessionListener sessionListener) {
        this.commManager.addSession(sessionListener);
    }

    public void shutdown() {
        this.commManager.shutdown();
    }

}
