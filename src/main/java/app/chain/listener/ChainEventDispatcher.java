/*
 * Fans connection-state callbacks out to registered SessionListeners. A handshake success calls
 * onReady on each listener. A login success wraps the event in a ChainAdapter, which hands its uid
 * to each listener's onDelay. Both passes go through Utils.forEachItem over one copy-on-write list
 * that add and remove also modify.
 */
package app.chain.listener;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.channel.login.event.LoginResultEvent;
import app.push.comm.SessionListener;
import app.conn.state.ConnStateListener;
import codec.Utils;
import conn.handshake.event.HandshakeResultEvent;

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
        // The equals-based check keeps repeated sequential addListener calls from registering the
        // same listener twice.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(@NonNull SessionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * 获取监听器
     */
    @NonNull
    public List<SessionListener> getListeners() {
        // Returns the live list itself, not a copy, so adding or removing through it changes who
        // is notified.
        return this.listeners;
    }

    /**
     * 通知所有监听器就绪
     */
    @Override
    public void onHandshakeSuccess(@NonNull HandshakeResultEvent event) {
        Utils.forEachItem(this.listeners, FlushAction.INSTANCE);
    }

    /**
     * 通知监听器
     * @param chain 登陆结果
     * @param listener 监听器
     */
    public static void notifyListener(LoginResultEvent chain, SessionListener listener) {
        listener.onDelay(chain.uid);
    }

    /**
     * 登陆结果
     */
    @Override
    public void onLoginSuccess(@NonNull LoginResultEvent chain) {
        Utils.forEachItem(this.listeners, new ChainAdapter(chain));
    }
}
