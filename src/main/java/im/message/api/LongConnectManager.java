/*
 * Relays long-connection pushes to registered callbacks. start attaches one ConnectionListener to
 * LuBanComm, whose onPush unpacks the "ms" array of each push. For every object entry, it passes
 * the "tp" type string and the "bd" body to each callback in registration order. stop detaches
 * that listener, and the started flag makes repeated start or stop calls harmless. Callbacks live
 * in a plain list that holds no duplicates.
 */
package im.message.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.push.comm.LuBanComm;

import app.config5.push.LongConnPushListener;

import app.log.Logger2;

import m.a.x.im.callback.ExtraDataCallback;

/**
 * 长连接的管理类  单例实现
 * 对外提供添加下发监听的管理，（调用者只需要传递add时的监听 ExtraDataCallback ,其他细节在get中，都是隐私化的）
 */
public class LongConnectManager {

    private static final String TAG = "NWIMSDK";

    public ConnectionListener listener = new ConnectionListener();

    public boolean started = false;

    /**
     * addListener rejects duplicates using equals, so a callback registered twice is still
     * notified only once per entry.
     */
    public List<ExtraDataCallback> listeners = new ArrayList<>();

    /**
     * Whether incoming calls are taken: cleared while the user's portrait is under re-audit
     * (MainActivityPortraitReAudit) and set again once it passes (ListenerStateHandler).
     */
    public static boolean hasCert = true;

    /** A listener of the pushes ("tp", "bd") under the name the video call's repository uses. */
    public interface MessageListener extends ExtraDataCallback {
    }

    /** A listener of the pushes ("tp", "bd") under the name the call screens use. */
    public interface ImLongConnectionListener extends ExtraDataCallback {
    }

    /**
     * The constructor is public, so instances besides the shared one can exist, each with its own
     * listener list and started flag.
     */
    public LongConnectManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the shared instance is
     * created lazily and, by JVM class-initialisation rules, only once.
     */
    private static class SingletonHolder {
        public static final LongConnectManager INSTANCE = new LongConnectManager();

        public static LongConnectManager getInstance() {
            return INSTANCE;
        }
    }

    public static LongConnectManager getInstance() {
        return LongConnectManager.SingletonHolder.getInstance();
    }

    /**
     * A second start adds nothing; after a stop, start re-attaches the same listener object.
     */
    public void start() {
        if (!started) {
            LuBanComm.getInstance().addHandler(listener);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            LuBanComm.getInstance().removeHandler(listener);
            started = false;
        }
    }

    /**
     * Removal matches by equals; removing a callback that is not registered has no effect.
     */
    public void removeListener(ExtraDataCallback callback) {
        listeners.remove(callback);
    }

    /**
     * registerListener and unRegisterListener are plain aliases for addListener and
     * removeListener.
     */
    public void registerListener(ExtraDataCallback callback) {
        addListener(callback);
    }

    public void unRegisterListener(ExtraDataCallback callback) {
        removeListener(callback);
    }

    public void addListener(ExtraDataCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    private void notifyListeners(@NonNull String type, @Nullable JSONObject json) {
        // Every callback receives every push type, so each callback has to filter by type itself.
        for (ExtraDataCallback listener : listeners) {
            listener.onExtraData(type, json);
        }
    }

    private class ConnectionListener implements LongConnPushListener {

        @Override
        public void onPush(JSONObject content) {
            if (content == null) {
                Logger2.e(TAG, "ImLongConnectManager 收到的下行, 数据为空");
                return;
            }
            // A push without an "ms" array is dropped silently, whereas a null push is logged.
            JSONArray array = content.optJSONArray("ms");
            if (array == null) {
                return;
            }
            // 遍历每个数据
            for (int i = 0; i < array.length(); ++i) {
                JSONObject message = array.optJSONObject(i);
                if (message != null) {
                    // 解析下行消息
                    String type = message.optString("tp");
                    JSONObject body = message.optJSONObject("bd");
                    if (type != null) {
                        dispatchPush(LongConnectManager.this, type, body);
                    }
                }
            }
        }

    }

    /**
     * This only forwards to notifyListeners on the instance passed in, which onPush supplies as
     * its enclosing manager.
     */
    private static void dispatchPush(LongConnectManager instance, String type, JSONObject json) {
        instance.notifyListeners(type, json);
    }

}
