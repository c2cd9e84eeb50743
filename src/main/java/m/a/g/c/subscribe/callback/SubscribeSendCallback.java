/*
 * Tracks one subscribe or unsubscribe action sent on a channel until its reply or a timeout. A
 * send failure or a timeout fails the callback, and a sync reply settles it by the packet's frame
 * type. Both the reply and the timeout also dispatch an event on the connection carrying the
 * channel type and address.
 */
package m.a.g.c.subscribe.callback;

import androidx.annotation.NonNull;

import java.util.Locale;

import packet.constant.CommandCodes;
import app.conn.common.address.NetAddress;
import frame.decode.Packet;
import codec.DelegateLogger;
import codec.Utils;
import connection.CallbackHelper;
import connection.ConnCallback;
import connection.Connection;
import app.conn.channel.ConnChannel;
import m.a.g.c.subscribe.event.SubscribeResultEvent;
import m.a.g.c.subscribe.event.SubscribeTimeoutEvent;
import app.channel.send.HeartbeatListener;

import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;
import tech.fenmeria.comm.conn.core.uint.UInt16;

// 等待订阅命令发送成功，并回执
public class SubscribeSendCallback implements HeartbeatListener {
    public final ConnChannel channel;
    public final Connection connection;
    public final ConnCallback callback;
    public final UInt16 action;
    public final long startTime;
    public final long timeoutMs;

    public final SubscribeHandler owner;

    public SubscribeSendCallback(SubscribeHandler subscriber,
                          ConnCallback callback,
                          UInt16 action,
                          ConnChannel channel,
                          Connection connection,
                          long startTime,
                          long timeoutMs) {
        this.owner = subscriber;
        this.callback = callback;
        this.action = action;
        this.channel = channel;
        this.connection = connection;
        this.startTime = startTime;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onTimeout() {
        // A timeout reports error 1001 with an empty JSON object. It then dispatches a timeout
        // event carrying the configured limit, not the measured time.
        DelegateLogger.warn("ConnSubscriber", String.format(Locale.US, "subscribe timeout, subscribeID = %s, action = %s", SubscribeHandler.timeoutSubscribeId(owner), action));
        final Throwable cause = new InkeConnException("订阅消息发送超时");
        CallbackHelper.onError(callback, 1001, cause, new JSONObject());
        // 回调超时消息
        connection.dispatch(new SubscribeTimeoutEvent(timeoutMs, channel.getType(), channel.getAddress()));
    }

    @Override
    public void onReceive(@NonNull Packet packet) {
        // 只处理同步命令的回执
        if (!CommandCodes.CMD_SYNC.equals(packet.cmd)) {
            return;
        }

        // Utils.isFrameType decides success; a failed reply reports error 3002 with the packet's
        // result code in the message.
        boolean success = Utils.isFrameType(packet);
        if (success) {
            // The callback runs before the log line and the result event.
            CallbackHelper.onSuccess(callback, null);
            final String log = String.format("subscribe success (action = %s), prepared for business. Oh Ye!, subscribeID = %s",
                    action, SubscribeHandler.successSubscribeId(owner));
            DelegateLogger.info("ConnSubscriber", log);

        } else {
            final Throwable cause = new InkeConnException("服务端错误:" + packet.rescode);
            CallbackHelper.onError(callback, 3002, cause, null);
            DelegateLogger.errorMessage("ConnSubscriber",
                    String.format(Locale.US,
                            "subscribe fail, back msg = %s",
                            packet));
        }
        // send subscribe event
        NetAddress socket = channel.getAddress();
        // The result event is dispatched on success and on failure. Its elapsed time is
        // Utils.elapsedRealtime() minus startTime, so startTime must come from that same clock.
        connection.dispatch(new SubscribeResultEvent(action, success, packet.rescode,
                Utils.elapsedRealtime() - startTime, SubscribeHandler.resultSubscribeId(owner), channel.getType(),
                socket.ip, String.valueOf(socket.port)));
    }

    @Override
    public void onSendFailure(int code, @NonNull String msg) {
        // A send failure passes its own code and message on to the callback.
        CallbackHelper.onError(callback, code, new InkeConnException(msg), null);
    }

    @Override
    public void onSendSuccess() {
        // Outbound success is only logged; the callback waits for onReceive or onTimeout.
        DelegateLogger.debug("ConnSubscriber",
                String.format(
                        Locale.US,
                        "subscribe outbound success, subscribeID = %s, action = %s",
                        SubscribeHandler.outboundSubscribeId(owner),
                        action));
    }
}
