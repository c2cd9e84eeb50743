/*
 * Helpers for tearing down Netty channels and for describing failed futures. closeChannel first
 * strips this library's ConnHandler instances through removeHandlers, then asks for a disconnect
 * and a close, and logs each outcome under the caller's tag.
 */
package app.net.channel;

import androidx.annotation.NonNull;

import codec.DelegateLogger;
import app.conn.tcp.handler.ConnHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;
import io.netty.util.concurrent.Future;

public class ChannelUtils {

    /**
     * Turns a future into a short reason string: "cancelled", the cause's message (null when the
     * cause has none), or a fallback. A successful future yields a fixed marker string instead of
     * a reason.
     */
    public static String describeFailure(Future<?> future) {
        if (future.isSuccess()) { //正常结束
            return "success, impossible";
        } else if (future.isCancelled()) { //被用户取消
            return "cancelled";
        }
        Throwable cause = future.cause();
        if (cause != null) {
            return cause.getMessage();
        }
        return "unknown fail";
    }

    /**
     * 释放连接
     * 1 从流水线删除
     * 2 断开连接
     * 3 关闭回话
     *
     * @param channel 连接
     * @param tag     日志标签
     */

    public static void closeChannel(@NonNull Channel channel, @NonNull final String tag) {
        // Handlers are removed first, so the ConnHandler instances are no longer in the pipeline
        // when disconnect and close fire.
        removeHandlers(channel.pipeline()); //从链路上删除我们自己的处理器
        //断开连接
        try {
            // Each step has its own try, so a throw from disconnect still lets close run. The
            // listeners only log, and neither result is awaited.
            channel.disconnect().addListener(future ->
                    DelegateLogger.debug(tag, "disconnect future finish: " + future.isSuccess()));
        } catch (Exception e) {
            e.printStackTrace();
            DelegateLogger.error(tag, "disconnect channel", e);
        }
        //断开连接函数调用后，执行关闭
        try {
            channel.close().addListener(future ->
                    DelegateLogger.debug(tag, "close future finish: " + future.isSuccess()));
        } catch (Exception e) {
            e.printStackTrace();
            DelegateLogger.error(tag, "close channel", e);
        }
    }

    /**
     * 从流水线中删除本库的处理器
     */
    public static void removeHandlers(ChannelPipeline pipeline) {
        // A null pipeline is a no-op. Only ConnHandler entries are removed; other handlers stay in
        // place.
        if (pipeline == null) return;
        //遍历所有的处理类，然后删除我们自己的
        for (String name : pipeline.names()) {
            if (pipeline.get(name) instanceof ConnHandler) {
                pipeline.remove(name);
            }
        }
    }
}
