package app.chain.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.channel.login.event.LoginResultEvent;
import app.channel.login.packet.LoginPacket;
import app.push.comm.SessionListener;
import net.alvalix.event.ConnectAddress;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectRecord;
import net.alvalix.event.ConnectRequest;
import net.alvalix.event.ConnectStart;
import app.conn.state.ConnStateCallbacks;
import app.conn.state.ConnStateListener;
import codec.Utils;
import frame.decode.DecodedFrame;

/**
 * 事件分发器
 */
public class ChainEventDispatcher implements ConnStateListener {

    /**
     * 已注册监听器
     */
    public final List<SessionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 添加监听器
     */
    public void addListener(@NonNull SessionListener listener) {
        // Duplicates are skipped, so a listener registered twice is still notified once per event.
        // The check and the add are separate steps, not one atomic operation.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(@NonNull SessionListener listener) {
        // Removing a listener that was never added changes nothing.
        this.listeners.remove(listener);
    }

    /**
     * 获取监听器
     */
    @NonNull
    public List<SessionListener> getListeners() {
        // Returns the live list, not a copy. Adds made through it bypass the duplicate check in
        // addListener. Because it is a CopyOnWriteArrayList, an iteration in progress sees a
        // snapshot and never throws ConcurrentModificationException.
        return this.listeners;
    }

    /**
     * 通知所有监听器就绪
     */
    @Override
    public void onReady() {
        // Reuses the shared FlushAction instead of allocating one per broadcast.
        Utils.forEachItem(this.listeners, FlushAction.INSTANCE);
    }

    /**
     * 通知监听器
     * @param chain 登陆结果
     * @param listener 监听器
     */
    public static void notifyListener(LoginResultEvent chain, SessionListener listener) {
        // Only the uid is forwarded, to onDelay; other fields of the login result are not passed
        // on.
        listener.onDelay(chain.uid);
    }

    /**
     * 登陆结果
     */
    @Override
    public void onLoginResult(@NonNull LoginResultEvent chain) {
        // A new ChainAdapter is built per result, so each broadcast carries its own event to every
        // listener.
        Utils.forEachItem(this.listeners, new ChainAdapter(chain));
    }

    // 以下回调交给接口的默认实现

    @Override
    public void onOpen() {
        ConnStateCallbacks.onOpen(this);
    }

    @Override
    public void onSequenceSent(long sequence) {
        ConnStateCallbacks.onSequenceSent(this, sequence);
    }

    @Override
    public void onMessage(@NonNull Object message) {
        ConnStateCallbacks.onMessage(this, message);
    }

    @Override
    public void onAddresses(@NonNull List<ConnectAddress> addresses) {
        ConnStateCallbacks.onAddresses(this, addresses);
    }

    @Override
    public void onConnectCancel(@NonNull ConnectCancel event) {
        ConnStateCallbacks.onConnectCancel(this, event);
    }

    @Override
    public void onConnectFail(@NonNull ConnectFail event) {
        ConnStateCallbacks.onConnectFail(this, event);
    }

    @Override
    public void onConnectStart(@NonNull ConnectStart event) {
        ConnStateCallbacks.onConnectStart(this, event);
    }

    @Override
    public void onConnectRequest(@NonNull ConnectRequest request, @Nullable List<ConnectAddress> addresses) {
        ConnStateCallbacks.onConnectRequest(this, request, addresses);
    }

    @Override
    public void onLoginPacketSent(@NonNull LoginPacket packet) {
        ConnStateCallbacks.onLoginPacketSent(this, packet);
    }

    @Override
    public void onFrame(@NonNull DecodedFrame frame) {
        ConnStateCallbacks.onFrame(this, frame);
    }

    @Override
    public void onSequenceAcked(long sequence) {
        ConnStateCallbacks.onSequenceAcked(this, sequence);
    }

    @Override
    public void onRecords(@NonNull List<ConnectRecord> records) {
        ConnStateCallbacks.onRecords(this, records);
    }

    @Override
    public void onLoginPacketReceived(@NonNull LoginPacket packet) {
        ConnStateCallbacks.onLoginPacketReceived(this, packet);
    }

    @Override
    public void onLoginFinished(@NonNull LoginResultEvent event) {
        ConnStateCallbacks.onLoginFinished(this, event);
    }

    @Override
    public void onWake() {
        ConnStateCallbacks.onWake(this);
    }

    @Override
    public void onSleep() {
        ConnStateCallbacks.onSleep(this);
    }

}
