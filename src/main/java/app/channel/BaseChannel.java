/*
 * Base for a connection channel carrying messages of type T. Outgoing payloads pass the
 * transformer's beforeSend, then the subclass's doSend. Incoming ones pass afterReceive, then the
 * Dispatcher, which serves the ResponseCallbacks. Connection-level events and arbitrary objects go
 * instead to the EventDispatcher frame store and its FrameEventListeners. Both stores are built
 * once in the constructor through overridable factory methods, and reset and release empty them
 * separately.
 */
package app.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.channel.codec.Codec;
import app.channel.dispatch.Dispatcher;
import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;
import app.channel.response.ResponseCallback;
import app.channel.send.SendCallback;
import app.channel.send.SendCallbacks;
import app.channel.transform.Transformer;
import app.event.EventDispatcher;
import app.event.FrameEventListener;
import frame.decode.FrameDecoder;

/**
 * 连接的通道
 * @param <T>
 */
public abstract class BaseChannel<T> implements Channel<T> {

    /**
     * 读取消息
     */
    @Nullable
    public volatile Codec<byte[], T> codec = null;

    /**
     * 事件监听
     */
    @Nullable
    public volatile FrameDecoder listener = null;

    /**
     * 拦截器（发送之前，接受之后拦截）
     */
    public Transformer<T> transformer;

    /**
     * 帧的存储
     */
    public final EventDispatcher frameStore;

    /**
     * 主要用于分发接口
     */
    public final Dispatcher<T> dispatcher;

    /**
     * Overridable factories are called from the constructor, so a subclass override runs before
     * that subclass's own fields are initialized and must not depend on them.
     */
    public BaseChannel() {
        this.frameStore = createFrameStore();
        this.dispatcher = createDispatcher();
    }

    @Override
    public void setCodec(@NonNull Codec<byte[], T> codec) {
        this.codec = codec;
    }

    /**
     * 添加拦截器
     * @param transformer 转换器
     */
    @Override
    public void setTransformer(@NonNull Transformer<T> transformer) {
        this.transformer = transformer;
    }

    /**
     * 发送消息，经拦截器处理后交给 doSend
     */
    @WorkerThread
    @Override
    public void send(@NonNull T payload, @Nullable SendCallback callback) {
        // With no transformer set, the payload reaches doSend unchanged.
        if(transformer != null) {
            payload = transformer.beforeSend(payload);
        }

        // A null result from beforeSend means the transformer dropped the message, so the callback
        // gets failure code -3 and nothing is sent.
        if(payload != null) {
            doSend(payload, callback);
        } else {
            SendCallbacks.failure(callback, -3, "local intercepted");
        }
    }

    /**
     * 分发收到的消息，被拦截器拦截（返回 null）时不分发
     */
    @WorkerThread
    @Override
    public void dispatch(@NonNull T request) {
        T message = request;
        if(transformer != null) {
            message = this.transformer.afterReceive(request);
        }
        // A message turned into null by afterReceive is discarded without reaching any
        // ResponseCallback and without any error being reported.
        if(message != null) {
            dispatcher.dispatch(message);
        }
    }

    /**
     * 设置帧解码器
     */
    @Override
    public void setFrameDecoder(@NonNull FrameDecoder listener) {
        this.listener = listener;
    }

    /**
     * 添加帧监听器
     * @param listener 帧监听器
     */
    @Override
    public void addFrameListener(@NonNull FrameEventListener listener) {
        this.frameStore.addListener(listener);
    }

    /**
     * 添加消息监听器 ResponseCallback
     * @param listener 监听器
     */
    @Override
    public void addResponseCallback(@NonNull ResponseCallback<T> listener) {
        this.dispatcher.addCallback(listener);
    }

    /**
     * 删除消息监听
     * @param listener 监听器
     */
    @Override
    public void removeResponseCallback(@NonNull ResponseCallback<T> listener) {
        this.dispatcher.removeCallback(listener);
    }

    /**
     * 移除帧监听器
     * @param listener 帧监听器
     */
    @Override
    public void removeFrameListener(@NonNull FrameEventListener listener) {
        this.frameStore.removeListener(listener);
    }

    /**
     * 分发其他事件
     * @param event 事件
     */
    @Override
    public void dispatchObject(@NonNull Object event) {
        // Any object goes to the frame listeners here, the same store that receives the
        // connectivity, disconnect and reconnect events below.
        this.frameStore.dispatch(event);
    }

    /**
     * 清除消息监听
     */
    @Override
    public void reset() {
        // Reset goes to the dispatcher, while release goes to the frame store.
        this.dispatcher.clear();
    }

    /**
     * 清除帧监听
     */
    @Override
    public void release() {
        // Clears only the frame listeners; response callbacks in the dispatcher stay registered
        // until reset is called.
        this.frameStore.clear();
    }

    /**
     * 连接异常
     */
    @Override
    public void dispatch(@NonNull ConnectivityEvent event) {
        this.frameStore.dispatch(event);
    }

    /**
     * 连接断开
     */
    @Override
    public void dispatch(@NonNull DisconnectEvent event) {
        this.frameStore.dispatch(event);
    }

    /**
     * 连接打开
     */
    @Override
    public void dispatch(@NonNull ReconnectEvent event) {
        this.frameStore.dispatch(event);
    }

    /**
     * 创建帧存储
     */
    @NonNull
    @Override
    public EventDispatcher createFrameStore() {
        // Default frame store; a subclass may override this, but the override runs during
        // construction.
        return new EventDispatcher();
    }

    /**
     * 创建分发器
     */
    @NonNull
    @Override
    public Dispatcher<T> createDispatcher() {
        return new Dispatcher<>();
    }

}
