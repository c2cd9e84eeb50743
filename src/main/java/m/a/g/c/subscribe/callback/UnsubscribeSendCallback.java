/*
 * Tracks one unsubscribe command sent on a channel until its reply or a timeout, reporting to the
 * callback and dispatching events on the connection. A sync reply dispatches a result event before
 * settling the callback. A timeout dispatches a timeout event, and a send failure only reports to
 * the callback.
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
import m.a.g.c.subscribe.SubscribeParams;
import m.a.g.c.subscribe.event.SubscribeResultEvent;
import m.a.g.c.subscribe.event.UnsubscribeTimeoutEvent;
import app.channel.send.HeartbeatListener;

import tech.fenmeria.comm.conn.core.InkeConnException;

// 发送取消订阅命令，并回执
public class UnsubscribeSendCallback implements HeartbeatListener {
    public final ConnChannel channel;
    public final ConnCallback callback;
    public final long timeoutMs;
    public final long startTime;
    public final Connection connection;

    public final SubscribeHandler owner;

    public UnsubscribeSendCallback(SubscribeHandler owner,
                            ConnCallback callback,
                            ConnChannel channel,
                            Connection connection,
                            long startTime,
                            long timeoutMs) {
        this.owner = owner;
        this.callback = callback;
        this.channel = channel;
        // 连接
        this.connection = connection;
        this.startTime = startTime;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onTimeout() {
        DelegateLogger.warn("ConnSubscriber",
                String.format(Locale.US, "unSubscribe timeout, subscribeID = %s", SubscribeHandler.timeoutUnsubscribeId(owner)));
        // A timeout reports error 1001 with a null response.
        CallbackHelper.onError(callback, 1001, new InkeConnException("取消订阅消息发送超时"), null);
        connection.dispatch(new UnsubscribeTimeoutEvent(timeoutMs, channel.getType(), channel.getAddress()));
    }

    @Override
    public void onReceive(@NonNull Packet packet) {
        // 只处理同步命令的回执
        if (!CommandCodes.CMD_SYNC.equals(packet.cmd)) {
            return;
        }

        boolean success = Utils.isFrameType(packet);
        // send subscribe event
        NetAddress socket = channel.getAddress();
        // The result event is tagged with SUBSCRIBE_ACK, which SubscriberListener's check for
        // subscribe or unsubscribe commands does not match. Its elapsed time is measured on the
        // same clock as startTime.
        connection.dispatch(new SubscribeResultEvent(SubscribeParams.SUBSCRIBE_ACK, success,
                packet.rescode, Utils.elapsedRealtime() - startTime, SubscribeHandler.resultUnsubscribeId(owner),
                channel.getType(), socket.ip, String.valueOf(socket.port)));
        if (success) {
            // The callback is called directly here instead of through CallbackHelper, so it must
            // not be null when a reply arrives.
            callback.onSuccess(null);
        } else {
            // A server-side failure reports error 3004 with the packet's result code in the
            // message.
            callback.onError(3004, new InkeConnException("服务端错误:" + packet.rescode), null);
        }
    }

    @Override
    public void onSendFailure(int code, @NonNull String msg) {
        DelegateLogger.errorMessage("ConnSubscriber",
                String.format(Locale.US, "unSubscribe send fail, subscribeID = %s, msg = %s",
                        SubscribeHandler.sendFailUnsubscribeId(owner),
                        msg));

        // The send failure is logged and then passed on with its own code and message.
        CallbackHelper.onError(callback, code, new InkeConnException(msg), null);
    }

    @Override
    public void onSendSuccess() {
        // Outbound success is only logged; the result comes later from onReceive or onTimeout.
        DelegateLogger.debug("ConnSubscriber",
                String.format(Locale.US, "unSubscribe outbound success, subscribeID = %s", SubscribeHandler.outboundUnsubscribeId(owner)));
    }
}
