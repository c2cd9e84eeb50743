/*
 * ConnManager.createListener makes one of these for each start, and it is registered among the
 * Connection's state listeners. It turns state events into a single ConnCallback result: CODE_2002
 * for a connect failure, CODE_2003 for a handshake failure or timeout, CODE_2004 for a login
 * failure or timeout, and onSuccess with the parsed login text. Each handler reads listener into a
 * local once, so the null check and the call use the same value.
 */
package connection;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import frame.decode.Packet;
import m.a.g.c.c.h.retry.TimeoutEvent;
import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import app.conn.state.ConnStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;

/**
 * Reports the result of one start to its callback. The first terminal event reports, clears
 * listener and unregisters: connect failure, handshake failure or timeout, login success or
 * failure. Later events then find listener null and do nothing; all other events go to the
 * interface's no-op defaults.
 */
public class RetryingListener implements ConnStateListener {

    /**
     * Keeps the callback passed in; listener starts as the same object and is the field that gets
     * cleared.
     */
    public final ConnCallback fallback;

    /**
     * Volatile so that the null written after reporting is seen by handlers running on other
     * threads.
     */
    public volatile ConnCallback listener;

    public final ConnManager manager;

    public RetryingListener(ConnManager manager, ConnCallback listener) {
        this.manager = manager;
        this.fallback = listener;
        this.listener = fallback;
    }

    @Override
    public void onConnectFailed(@NonNull List<ConnectFail> fails) {
        ConnCallback callback = listener;
        if (callback != null) {
            callback.onError(ConnCallback.CODE_2002, new InkeConnException("建连失败, 正在重试..."), null);
            listener = null;
            // Unregisters from whichever Connection the manager holds at this moment.
            manager.getConnection().removeListener(this);
        }
    }


    @Override
    public void onHandshakeFailed(@NonNull HandshakeResultEvent handshakeResultEvent) {
        ConnCallback callback = listener;
        if (callback != null) {
            int code = ConnCallback.CODE_2003;
            callback.onError(code, new InkeConnException("握手失败," + handshakeResultEvent.resCode + "正在重试.."), null);
            listener = null;
            manager.getConnection().removeListener(this);
        }
    }

    @Override
    public void onLoginSuccess(@NonNull LoginResultEvent loginResult) {
        // The text is parsed even when the result has already been reported; null or empty text
        // leaves data null.
        String info = loginResult.text;
        JSONObject data = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                // Text that is not a valid JSON object also leaves data null, so onSuccess may
                // receive null.
                data = new JSONObject(info);
            } catch (JSONException e) {
                // set to null
            }
        }
        ConnCallback callback = listener;
        if (callback != null) {
            callback.onSuccess(data);
            listener = null;
            manager.getConnection().removeListener(this);
        }
    }

    @Override
    public void onLoginFailed(@NonNull LoginResultEvent loginResult) {
        ConnCallback callback = listener;
        if (callback != null) {
            int code = ConnCallback.CODE_2004;
            callback.onError(code, new InkeConnException("登录失败," + loginResult.resCode + "正在重试.."), null);
            listener = null;
            manager.getConnection().removeListener(this);
        }
    }

    @Override
    public void onUserEvent(@NonNull Object payloadCodeEvent) {
        // Events other than TimeoutEvent are ignored.
        if (payloadCodeEvent instanceof TimeoutEvent) {
            int timeoutType = ((TimeoutEvent) payloadCodeEvent).code;
            ConnCallback callback = listener;
            // Code 0 is a handshake timeout, reported as CODE_2003; any code other than 0 or 1
            // reports nothing and leaves the listener registered.
            if (timeoutType == 0 && callback != null) {// 握手超时
                int code = ConnCallback.CODE_2003;
                callback.onError(code, new InkeConnException("握手超时, 后续重试..."), null);
                listener = null;
                manager.getConnection().removeListener(this);
            }
            // The callback local was read before the first branch, but the codes exclude each
            // other, so at most one branch reports.
            if (timeoutType == 1 && callback != null) {// 登录超时
                int code = ConnCallback.CODE_2004;
                callback.onError(code, new InkeConnException("登录超时, 后续重试..."), null);
                listener = null;
                manager.getConnection().removeListener(this);
            }
        }
    }
}
