/*
 * Drives periodic heartbeats for one connection. start() schedules sendHeartbeat on the configured
 * executor at a fixed rate. Each run sends a timed message with the heartbeat command and a new
 * HeartbeatCallback. stop() cancels the schedule, and release() stops it and drops the connection
 * so later runs and callbacks do nothing. scheduledTask is guarded by the synchronized start/stop
 * pair, while connection is read into locals because release may clear it at any time.
 */
package conn.heartbeat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.config5.ClientConfig;
import app.config5.ConfigurationManager;
import packet.constant.CommandCodes;
import codec.DelegateLogger;
import app.conn.channel.ConnChannel;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * 为 一条连接 服务，用来处理自身的心跳部分
 */
public class Heartbeat {

    public static final String TAG = "Heartbeat";

    /**
     * Used as the timeout of each heartbeat message, not as the scheduling period.
     */
    public static final long INTERVAL_MS = 15 * 1000;
    public static final UInt16 CMD = CommandCodes.CMD_HEARTBEAT;
    @Nullable
    public ConnChannel connection;
    public volatile ScheduledFuture<?> scheduledTask;

    public Heartbeat(@NonNull ConnChannel connection) {
        this.connection = connection;
    }

    private void sendHeartbeat() {
        // A local copy is read once, so a concurrent release() cannot null the field between the
        // check and the send.
        ConnChannel connection = this.connection;
        if (connection == null) {
            return;
        }

        DelegateLogger.info(TAG, withConnId("发送心跳"));

        // A new callback per send gives each heartbeat its own send time for the RTT measurement.
        connection.createTimedMessage(CMD, null, INTERVAL_MS, new HeartbeatCallback(this));
    }

    public void release() {
        stop();
        // Stopping first prevents new runs from being scheduled. A run already executing still
        // holds its own local copy of the connection.
        this.connection = null;
    }

    /**
     * 启动定时任务
     */
    public synchronized void start() {
        // Repeated start() calls are no-ops while a task is scheduled.
        if (scheduledTask != null) {
            return;
        }

        DelegateLogger.debug(TAG, withConnId("start heartbeat"));
        ClientConfig config = ConfigurationManager.getConfig();
        // The first beat runs after 2 seconds, then every config.maxRetry seconds.
        scheduledTask = config.getExecutor().scheduleAtFixedRate(
                this::sendHeartbeat,
                2,
                config.maxRetry,
                TimeUnit.SECONDS
        );
    }

    public synchronized void stop() {
        if (scheduledTask != null) {
            DelegateLogger.debug(TAG, withConnId("stop heartbeat"));

            // cancel(true) may interrupt a beat in progress. Clearing the field lets a later
            // start() schedule again.
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    /**
     * Static accessors used by HeartbeatCallback; they read the connection, which may already be
     * null after release().
     */
    public static ConnChannel connectionOf(Heartbeat heartbeat) {
        return heartbeat.connection;
    }

    public static UInt16 getCmd() {
        return CMD;
    }

    public static String logWithConnId(Heartbeat heartbeat, String s) {
        return heartbeat.withConnId(s);
    }

    /**
     * 创建心跳
     *
     * @param connection 关联的连接
     * @return 创建好的心跳
     */
    @NonNull
    public static Heartbeat create(@NonNull ConnChannel connection) {
        return new Heartbeat(connection);
    }

    @NonNull
    private String withConnId(@NonNull String msg) {
        final ConnChannel connChannel = connection;
        // After release() the prefix reads "[null]", so log lines still format.
        return String.format("[%s] %s", connChannel == null ? "null" : connChannel.getId(), msg);
    }
}
