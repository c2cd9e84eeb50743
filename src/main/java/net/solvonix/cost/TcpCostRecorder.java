/*
 * Listens to a TcpPingChannel's connection events and keeps the latest connect, handshake and
 * login durations, so newCostSample can package them with each ping result. Only events that carry
 * a cost update these fields; the others are passed to ConnStateListeners. bind moves the recorder
 * from its previous channel to a new one, release detaches it, and both zero the stored costs.
 */
package net.solvonix.cost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tcpping.conn.channel.TcpPingChannel;
import app.tcpping.listener.ConnStateListener;
import app.tcpping.listener.ConnStateListeners;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.tcpping.conn.report.PingReport;

/**
 * 与数据发送或者接收无关的数据记录
 */
public class TcpCostRecorder implements ConnStateListener {

    /**
     * These are volatile because channel events and newCostSample may run on different threads.
     * Each field is read on its own, so one sample may mix values from different moments.
     */
    public volatile long connectCost = 0;
    public volatile long handshakeCost = 0;
    public volatile long loginCost = 0;
    @Nullable
    public TcpPingChannel listener;


    /**
     * Registers on the new channel before unbinding the old one. Unbinding the old channel zeroes
     * the costs, so after a rebind every phase reads 0 until new events arrive.
     */
    public void bind(@NonNull TcpPingChannel listener) {
        listener.addConnectionListener(this);
        unbind(TcpCostRecorder.this.listener);
        TcpCostRecorder.this.listener = listener;
    }

    private void unbind(@Nullable TcpPingChannel listener) {
        if (listener != null) {
            listener.removeConnectionListener(this);
            this.connectCost = 0;
            this.handshakeCost = 0;
            this.loginCost = 0;
        }
    }


    /**
     * 提供请求相关的数据
     */
    @NonNull
    public PingReport.PingData newCostSample(long packetSize, long tcpRequestCost) {
        // A phase not yet reported, or reset by bind or release, appears as 0 in the sample.
        PingReport.PingData costSample = new PingReport.PingData();
        costSample.packetSize = packetSize;
        costSample.tcpRequestCost = tcpRequestCost;
        costSample.tcpLoginCost = this.loginCost;
        costSample.tcpHandshakeCost = this.handshakeCost;
        costSample.tcpConnectCost = this.connectCost;
        return costSample;
    }

    public void release() {
        unbind(listener);
    }


    @Override
    public void onConnectStart(@NonNull String host, int port) {
        ConnStateListeners.onConnectStart(this, host, port);
    }

    @Override
    public void onConnectSuccess(@NonNull String host, int port, long cost) {
        // Every terminal connect event overwrites connectCost, whether it succeeded or not, so the
        // field holds the last attempt's cost. For example, a timeout at 3000 after an earlier
        // success at 120 leaves 3000.
        this.connectCost = cost;
    }

    @Override
    public void onConnectFailed(@NonNull Throwable exp, long cost) {
        this.connectCost = cost;
    }

    @Override
    public void onConnectCanceled(@NonNull String host, int port, long cost) {
        this.connectCost = cost;
    }

    @Override
    public void onConnectTimeout(@NonNull Throwable exp, long cost) {
        this.connectCost = cost;
    }

    @Override
    public void onChannelActive() {
        ConnStateListeners.onChannelActive(this);
    }

    @Override
    public void onChannelInactive() {
        ConnStateListeners.onChannelInactive(this);
    }

    @Override
    public void onLoginStart() {
        ConnStateListeners.onLoginStart(this);
    }

    @Override
    public void onLoginSuccess(long cost) {
        // onLogoutFailed also writes loginCost, along with login success, timeout and cancel.
        this.loginCost = cost;
    }


    @Override
    public void onLoginTimeout(long cost) {
        this.loginCost = cost;
    }

    @Override
    public void onLoginCancel(long cost) {
        this.loginCost = cost;
    }

    @Override
    public void onLogoutFailed(long cost) {
        this.loginCost = cost;
    }

    @Override
    public void onShutdown() {
        ConnStateListeners.onShutdown(this);
    }


    @Override
    public void onHandshakeStart(long msgId) {
        ConnStateListeners.onHandshakeStart(this, msgId);
    }

    @Override
    public void onHandshakeSuccess(long msgId, long cost) {
        // Handshake success, failure, timeout and cancel all overwrite the same field; msgId is
        // not used.
        this.handshakeCost = cost;
    }

    @Override
    public void onHandshakeFailed(long msgId, long cost) {
        this.handshakeCost = cost;
    }

    @Override
    public void onHandshakeTimeout(long cost) {
        this.handshakeCost = cost;
    }

    @Override
    public void onHandshakeCancel(long msgId, long cost) {
        this.handshakeCost = cost;
    }

    @Override
    public void onChannelRead(@NonNull TcpPingMessage message) {
        ConnStateListeners.onChannelRead(this, message);
    }

    /**
     * Gets called if a user event was triggered.
     * 获取被调用，如果一个用户事件被触发。
     */
    @Override
    public void onUserEvent(@Nullable Object event) {
        ConnStateListeners.onUserEvent(this, event);
    }


    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnStateListeners.onExceptionCaught(this, cause);
    }

}
