/*
 * Tracks one connection's life cycle for logging. It counts connect attempts, successful connects
 * and received packets. It stamps when a connect started, succeeded and became active, and logs
 * the elapsed times at the first packet, on disconnect and on shutdown. The counters are never
 * reset, so the totals cover the whole lifetime of the instance.
 */
package app.conn.stats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import packet.constant.StatusCodes;
import frame.decode.Packet;
import app.log.Logger;
import codec.Utils;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;
import app.conn.state.ConnStateListener;

/**
 * Connection listener that only logs and keeps counters. Report events fall to the
 * interface's no-op defaults.
 */
public class ConnectionStats implements ConnStateListener {

  public final String tag;
  public int receiveCount = 0;
  public int connectCount = 0;
  public int successCount = 0;
  public long connectedAt;
  public long activeSince;
  /**
   * -1 marks that no connect has started yet, so the first onConnectStart logs 0.
   */
  public volatile long lastConnectStart = -1;

  public ConnectionStats(@NonNull String tag) {
    this.tag = tag;
  }

  @Override
  public synchronized void onShutdown() {
    Logger.info(tag, "onShutdown() called");
    Logger.info(tag, "stat: total receiveMsgCount: " + receiveCount + ", totalConnectTimes: " + connectCount + ", successConnectTimes: " + successCount);
  }

  @Override
  public void onConnectCancelled(@NonNull List<ConnectCancel> record) {
    Logger.info(tag, "onConnectCanceled with: record = " + record);
  }

  @Override
  public synchronized void onConnectStart() {
    // If the previous start was at 5000 and this one is at 7000, the log shows 2000.
    Logger.info(
        tag,
        "onConnectStart() called, cost since last connect: "
            + (lastConnectStart > 0 ? Utils.elapsedRealtime() - lastConnectStart : 0));
    // Stamped after logging so the next start measures from this one.
    lastConnectStart = Utils.elapsedRealtime();
    connectCount++;
  }

  @Override
  public void onChannelInactive() {
    // 长连接断开日志
    Logger.info(tag, "onChannelInActive() called");
    // 建立连接后，连接持续的时间
    long inActiveTime = Utils.elapsedRealtime() - activeSince;
    // Before any onConnectSuccess, activeSince is 0, so the active time logged is the raw
    // elapsedRealtime value.
    Logger.info(tag, "active time: " + inActiveTime + ", receiveMsgCount: " + receiveCount);
  }

  @Override
  public void onLogoutSuccess() {
    Logger.info(tag, "onLogoutSuccess");
  }

  @Override
  public void onConnectSuccess(@NonNull ConnectSuccess conn, @Nullable List<ConnectFail> record) {
    // connectedAt and activeSince come from two separate clock reads, so they can differ slightly.
    connectedAt = Utils.elapsedRealtime();
    successCount++;
    activeSince = Utils.elapsedRealtime();
  }

  @Override
  public void onHandshakeSuccess(@NonNull HandshakeResultEvent event) {
    Logger.info(tag, "onHandshakeSuccess, uid = " + event.uid);
  }

  @Override
  public void onHandshakeFailed(@NonNull HandshakeResultEvent event) {}

  @Override
  public void onLoginSuccess(@NonNull LoginResultEvent event) {
    Logger.info(tag, "onLoginSuccess, uid = " + event.uid);
  }

  @Override
  public void onLoginFailed(@NonNull LoginResultEvent event) {}

  @Override
  public void onPingTimeout(long timeoutCount) {}

  @Override
  public void onHeartbeat(long costSinceLastResponse) {}

  @Override
  public void onUserEvent(@NonNull Object evt) {
    Logger.info(tag, "onUserEvent() called with: evt = [" + evt + "]");
  }

  @Override
  public void onConnectFailed(@NonNull List<ConnectFail> record) {
    Logger.info(tag, "onConnectFailed with record = " + record);
  }

  @Override
  public synchronized void onPacketReceived(@NonNull Packet packet) {
    // receiveCount only grows, so the first-message log below fires once per instance, not once
    // per connection.
    receiveCount += 1;
    if (receiveCount == 1) {
      long currentTime = Utils.elapsedRealtime();
      Logger.info(
          tag,
          "receive first msg, cost since connected: "
              + (currentTime - connectedAt)
              + ", cost since last active: "
              + (currentTime - activeSince));
    }
    // Any packet whose rescode differs from STATUS_DEFAULT is logged as an error.
    if (!packet.rescode.equals(StatusCodes.STATUS_DEFAULT)) {
      Logger.errorMessage(tag, "收到resCode不成功的消息: " + packet);
    }
  }
}
