/*
 * Runs the handshake on one ConnChannel. startHandshake builds a HandshakeRequest, keeps its
 * random key, sends the request with a HandshakeCallback, and arms a timeout that dispatches a
 * HandshakeTimeoutEvent. onReceive routes incoming packets: a handshake reply goes to
 * handleResponse, which cancels the timeout and then either decrypts the body to install a
 * heartbeat listener or reports a failure; three status codes instead trigger a key refresh or a
 * retry. Retries go through the backoff on the configured executor, and reset detaches the channel
 * so that startHandshake returns early and no results are reported.
 */
package conn.handshake;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.config5.ConfigurationManager;
import packet.constant.CommandCodes;
import packet.constant.StatusCodes;
import app.channel.heartbeat.ChannelHeartbeat;
import java.nio.charset.StandardCharsets;

import app.crypto.Rc4;
import app.crypto.RsaKey;
import frame.decode.Packet;
import model.UInt64;
import codec.DelegateLogger;
import codec.Utils;
import m.a.g.c.c.h.retry.Backoff;
import m.a.g.c.c.h.retry.DelayedRunner;
import app.conn.channel.ConnChannel;
import conn.handshake.event.HandshakeErrorEvent;
import conn.handshake.event.HandshakeResultEvent;
import conn.handshake.event.HandshakeTimeoutEvent;

import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * 握手流程：发送握手请求，并从成功的响应中取得 key
 */
public class Handshake {

    public static final String TAG = "Handshake";

    public static final UInt16 CMD = CommandCodes.CMD_HANDSHAKE;

    @Nullable
    public ConnChannel connection;
    /**
     * Spaces the re-handshakes from scheduleReHandshake; it is reset only on a successful reply
     * and in reset().
     */
    public final Backoff backoff;

    /**
     * Armed once per startHandshake with the configured write timeout in milliseconds, unless
     * handleResponse or reset cancels it first.
     */
    public final DelayedRunner timeoutScheduler;


    /**
     * Time of the latest start; the cost reported on success or failure is measured from it.
     */
    public volatile long startTime = Utils.elapsedRealtime();

    public volatile boolean handshaking = false;
    public volatile boolean connected = false;
    /**
     * Key of the request in flight; the same bytes decrypt both the success body and the
     * expired-key body, so it must belong to the request the server answered.
     */
    public volatile String randomKey = "";

    public Handshake(@NonNull ConnChannel connection) {
        this.connection = connection;
        this.backoff = new Backoff(400, 1.5f, 2000);

        timeoutScheduler = new DelayedRunner(
                ConfigurationManager.getConfig().getExecutor(),
                ConfigurationManager.getConfig().getWriteTimeout(),
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * These static forwarders let other classes reach the private withConnId, scheduleReHandshake
     * and onHandshakeFailed.
     */
    public static String logWithConnId(Handshake handshake, String msg) {
        return handshake.withConnId(msg);
    }

    public static void rescheduleHandshake(Handshake handshake, String msg) {
        handshake.scheduleReHandshake(msg);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isHandshaking() {
        return handshaking;
    }

    public static void failHandshake(Handshake handshake, UInt16 code, String msg) {
        handshake.onHandshakeFailed(code, msg);
    }

    /**
     * 启动握手过程
     */
    public void startHandshake() {
        ConnChannel connChannel = connection;
        // After reset the channel is null, so a retry scheduled earlier ends here without sending.
        if (connChannel == null) {
            return;
        }

        UInt64 connParams = connChannel.getConnParams();

        handshaking = true;
        connected = false;
        DelegateLogger.info(TAG, withConnId("start handshake"));
        startTime = Utils.elapsedRealtime();
        HandshakeRequest request = new HandshakeRequest(connParams, ConfigurationManager.getConfig());
        // Stored before sending, so the key is already in place when the reply is decrypted.
        this.randomKey = request.getRandomKey();

        byte[] bytes = request.encode();
        JSONObject extras = request.buildExtras();
        connChannel.forwardNotice(connParams.value, connChannel.getAddress());

        connChannel.createMessage(CMD, bytes, extras, new HandshakeCallback(this, connChannel));

        // 创建超时任务
        timeoutScheduler.schedule(() -> {
            // The timeout only dispatches an event; it neither retries nor clears handshaking
            // here.
            HandshakeTimeoutEvent timeoutEvent = new HandshakeTimeoutEvent(
                    timeoutScheduler.getDelayMillis(), connChannel.getType(), connChannel.getAddress());
            connChannel.dispatchObject(timeoutEvent);
        });
    }

    @NonNull
    public static Handshake create(@NonNull ConnChannel connection) {
        return new Handshake(connection);
    }

    /**
     * 监听收到包事件
     *
     * @param packet 收到的包
     */
    public void onReceive(@NonNull Packet packet) {
        // The command is checked first, so a handshake reply carrying one of the status codes
        // below still goes to handleResponse.
        if (packet.cmd.equals(CMD)) {
            handleResponse(packet);
        } else if (packet.rescode.equals(StatusCodes.STATUS_116)) {
            // rsa key 过期
            handleKeyExpired(packet);
        } else if (packet.rescode.equals(StatusCodes.STATUS_113)) {
            // 服务器重启了
            scheduleReHandshake("server reboot");
        } else if (packet.rescode.equals(StatusCodes.STATUS_115)) {
            // rc4 过期
            scheduleReHandshake("rc4 expired");
        }
    }

    private void handleSuccess(@NonNull Packet packet) {
        // The flags change even when the channel has already been detached.
        connected = true;
        handshaking = false;

        ConnChannel connChannel = connection;
        if (connChannel != null) {
            long cost = Utils.elapsedRealtime() - startTime;

            byte[] body = packet.getBody();
            // The body is RC4-decrypted with the UTF-8 bytes of the random key and parsed as JSON;
            // its key goes into the new heartbeat listener.
            byte[] keyBytes = Rc4.rc4(body, this.randomKey.getBytes(StandardCharsets.UTF_8));

            HandshakeResponse response = HandshakeResponse.fromJson(Utils.utf8String(keyBytes));

            connChannel.setListener(new ChannelHeartbeat(response.key));

            DelegateLogger.info(TAG, withConnId("handshake success"));
            connChannel.sendResult(new HandshakeResultEvent(
                    true,
                    packet.rescode,
                    cost,
                    connChannel.getType(),
                    connChannel.getStartTime(),
                    "success",
                    connChannel.getAddress()
            ));
        }
    }

    private void handleKeyExpired(@NonNull Packet packet) {
        try {
            // The new RSA key arrives encrypted the same way and is saved into the RSA manager
            // before the retry.
            String newKey = Utils.utf8String(Rc4.rc4(packet.getBody(), this.randomKey.getBytes(StandardCharsets.UTF_8)));

            DelegateLogger.warn(TAG, withConnId("rsa key 过期, new key: " + newKey));
            RsaKey rsaKey = RsaKey.parse(newKey);

            // 保存
            ConfigurationManager.getConfig().getRsaManager().setKey(rsaKey);

            // 继续重试
            scheduleReHandshake("rsa key expired");
        } catch (Exception e) {
            // A body that fails to decrypt or parse only produces an error event; no retry is
            // scheduled on this path.
            ConnChannel connChannel = connection;
            if (connChannel != null) {
                connChannel.dispatchObject(new HandshakeErrorEvent(
                        connChannel.getType(), e));
            }
        }
    }

    private void handleResponse(@NonNull Packet packet) {
        // Any handshake reply, success or not, cancels the pending timeout.
        timeoutScheduler.cancel();

        // Success is decided by Utils.isFrameType, not by the status code.
        if (Utils.isFrameType(packet)) {
            backoff.reset();
            handleSuccess(packet);
        } else {
            onHandshakeFailed(packet.rescode, "server code = " + packet.rescode);
        }
    }

    /**
     * 握手失败，做出一些操作
     *
     * @param code    code
     * @param message 错误信息
     */
    private void onHandshakeFailed(@NonNull UInt16 code, @NonNull String message) {
        ConnChannel connChannel = connection;
        if (connChannel != null) {
            // Failure is reported through onHandshakeResult rather than sendResult, and a retry
            // always follows while a channel is attached.
            long cost = Utils.elapsedRealtime() - startTime;

            DelegateLogger.warn(TAG, withConnId("on handshake failed, now retry: " + message));

            connChannel.onHandshakeResult(new HandshakeResultEvent(
                    false,
                    code,
                    cost,
                    connChannel.getType(),
                    connChannel.getStartTime(),
                    message,
                    connChannel.getAddress()
            ));

            // 继续重来
            scheduleReHandshake("handshake failed");
        }
    }

    /**
     * 计划重新发起握手流程
     */
    private void scheduleReHandshake(@NonNull final String msg) {
        DelegateLogger.info(TAG, withConnId(String.format("reHandshake for reason: %s", msg)));
        ScheduledExecutorService executor = ConfigurationManager.getConfig().getExecutor();
        // Each call hands startHandshake to the backoff, which runs it on the configured executor.
        backoff.runWithBackoff(executor, this::startHandshake);
    }

    public void reset() {
        handshaking = false;
        connected = false;
        timeoutScheduler.cancel();
        backoff.reset();
        // Cleared last, which makes later startHandshake calls return early and stops success and
        // failure reports.
        connection = null;
    }

    @NonNull
    private String withConnId(@NonNull String msg) {
        ConnChannel connChannel = connection;
        // Prefixes the channel id, or the word null after reset, e.g. "[id] start handshake".
        return String.format("[%s] %s", connChannel == null ? "null" : connChannel.getId(), msg);
    }

}
