/*
 * Listener for one heartbeat send. It keeps the send time, logs send success and failure, and
 * turns a matching reply or a timeout into an event dispatched on the connection. The RTT in both
 * events is measured from lastSendTime. When the Heartbeat was released, the connection is null
 * and no event is dispatched.
 */
package conn.heartbeat;

import androidx.annotation.NonNull;

import app.channel.send.HeartbeatListener;
import frame.decode.Packet;
import codec.DelegateLogger;
import codec.Utils;
import app.conn.channel.ConnChannel;
import app.channel.heartbeat.HeartbeatEvent;
import app.channel.heartbeat.HeartbeatTimeoutEvent;

public class HeartbeatCallback implements HeartbeatListener {

    public final Heartbeat heartbeat;
    /**
     * Starts at construction and is reset when the send succeeds, so RTT counts from the confirmed
     * send where possible.
     */
    public volatile long lastSendTime;

    public HeartbeatCallback(Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
        lastSendTime = Utils.elapsedRealtime();
    }

    @Override
    public void onReceive(@NonNull Packet packet) {
        ConnChannel connection = Heartbeat.connectionOf(heartbeat);
        // Packets with another command, and any packet after release, are ignored.
        if (connection != null && Heartbeat.getCmd().equals(packet.cmd)) {
            // For example, a send confirmed at 1000 ms and a reply at 1180 ms give rtt = 180.
            long rtt = Utils.elapsedRealtime() - lastSendTime;
            DelegateLogger.info(Heartbeat.TAG,
                    Heartbeat.logWithConnId(heartbeat,
                            String.format("接收到心跳回包: rtt=%s, code=%s", rtt, packet.rescode)));
            connection.dispatchObject(new HeartbeatEvent(rtt, connection.getType()));
        }
    }

    @Override
    public void onSendSuccess() {
        DelegateLogger.debug(Heartbeat.TAG, Heartbeat.logWithConnId(heartbeat, "send heartbeat success"));
        this.lastSendTime = Utils.elapsedRealtime();
    }

    @Override
    public void onTimeout() {
        ConnChannel con = Heartbeat.connectionOf(heartbeat);
        // On timeout, the elapsed time since the last send is reported in the event's first
        // argument, the same field a reply would use for RTT.
        long rtt = Utils.elapsedRealtime() - lastSendTime;
        if (con != null) {
            HeartbeatTimeoutEvent e = new HeartbeatTimeoutEvent(rtt, con.getType(), con.getAddress());
            con.dispatchObject(e);
        }
    }

    @Override
    public void onSendFailure(int code, @NonNull String msg) {
        // A send failure is only logged. No event is dispatched and no retry happens here; the
        // next scheduled beat sends again.
        DelegateLogger.errorMessage(Heartbeat.TAG, Heartbeat.logWithConnId(heartbeat,
                String.format("send heartbeat failed, code:%s, msg:%s", code, msg)
        ));
    }

}
