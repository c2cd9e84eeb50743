/*
 * Contract for a long-lived connection channel of message type T. It covers sending with a
 * SendCallback, dispatching received messages to ResponseCallbacks, and routing connection and
 * other events to FrameEventListeners. connect starts a connection, returns a Cancellable and
 * reports through an optional ResultCallback keyed by sequence number. Members marked RestrictTo
 * are for the library's own wiring: installing the codec, transformer and frame decoder, and
 * pushing events in.
 */
package app.channel;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conn.common.address.NetAddress;
import app.channel.codec.Codec;
import app.channel.dispatch.Dispatcher;
import app.event.EventDispatcher;
import app.event.FrameEventListener;
import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;
import app.channel.response.ResponseCallback;
import app.channel.send.SendCallback;
import app.channel.transform.Transformer;
import frame.decode.FrameDecoder;

/**
 * Received messages enter through dispatch(T), while the event overloads feed the frame listeners;
 * reset and release clear those two groups independently.
 */
public interface Channel<T> {

    /**
     * 注册帧监听器
     */
    void addFrameListener(@NonNull FrameEventListener listener);

    /**
     * 分发其他事件（握手、登录、心跳事件等）给帧监听器
     * @param event
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void dispatchObject(@NonNull Object event);

    /**
     * 分发收到的消息
     * @param request
     */
    void dispatch(@NonNull T request);

    /**
     * 发送消息
     * @param request
     * @param callback
     */
    void send(@NonNull T request, @Nullable SendCallback callback);

    /**
     * 移除监听器
     * @param listener 监听器
     */
    void removeFrameListener(@NonNull FrameEventListener listener);

    /**
     * Library-only; BaseChannel keeps both the decoder and the codec in volatile fields, so a
     * replacement set on one thread is visible to others.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void setFrameDecoder(@NonNull FrameDecoder listener);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void setCodec(@NonNull Codec<byte[], T> codec);

    /**
     * 发送的操作
     * @param request
     * @param callback
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    void doSend(@NonNull T request, @Nullable SendCallback callback);

    /**
     * 设置拦截器
     * @param transformer
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void setTransformer(@NonNull Transformer<T> transformer);

    /**
     * 注册 Response 监听器
     * @param listener 监听器
     */
    void addResponseCallback(@NonNull ResponseCallback<T> listener);

    /**
     * 删除响应结果监听器
     * @param listener 监听器
     */
    void removeResponseCallback(@NonNull ResponseCallback<T> listener);

    /**
     * 分发 socket 异常事件
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void dispatch(@NonNull ConnectivityEvent event);

    /**
     * 分发链接断开事件
     * @param event
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void dispatch(@NonNull DisconnectEvent event);

    /**
     * 分发连接打开事件
     * @param event
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void dispatch(@NonNull ReconnectEvent event);

    /**
     * BaseChannel calls this factory and createDispatcher once each, from its constructor, and
     * keeps the results in final fields for the channel's lifetime.
     */
    @NonNull
    EventDispatcher createFrameStore();

    /**
     * Identifier of this channel instance, separate from getType, which names the kind of long
     * connection.
     */
    @NonNull
    String getId();

    /**
     * 长链接的类型
     */
    @NonNull
    String getType();

    boolean isActive();

    /**
     * 写超时（毫秒），下次连接时生效
     */
    void setWriteTimeout(long writeTimeout);

    /**
     * 读超时（毫秒），下次连接时生效
     */
    void setReadTimeout(long readTimeout);

    @NonNull
    NetAddress getAddress();

    void close();

    /**
     * 获取分发器
     */
    @NonNull
    Dispatcher<T> createDispatcher();

    /**
     * 清除消息监听
     */
    void reset();

    /**
     * 清除帧监听
     */
    void release();

    /**
     * 发送结果监听
     */
    interface ResultCallback {

        /**
         * 成功
         */
        void onSuccess(long sequence);

        /**
         * 发送失败
         */
        void onFailure(long sequence, @NonNull String value);

        /**
         * 一些异常的错误
         */
        void onError(long sequence, @NonNull Exception ex);

    }

    /**
     * 对异步任务的操作
     */
    interface Cancellable {
        /**
         * 请求是否已经取消？
         */
        boolean isCancelled();

        /**
         * 尝试取消这个请求
         */
        void cancel();
    }

    /**
     * 建立连接，返回可取消的操作
     * @param listener 结果监听
     */
    @NonNull
    Cancellable connect(@Nullable ResultCallback listener);

}
