/*
 * Null-tolerant helpers for Channel.ResultCallback. Each notify method forwards the sequence to
 * the matching callback method only when a callback is given. The skip methods take the same
 * arguments and do nothing.
 */
package app.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CallbackUtils {

    /**
     * 发送失败
     */
    public static <T> void notifyFailure(@Nullable final Channel.ResultCallback listener, long sequence, @NonNull Exception ex) {
        if(listener != null) {
            listener.onError(sequence, ex);
        }
    }

    /**
     * 发送失败
     */
    public static  <T> void notifyMessage(@Nullable final Channel.ResultCallback listener, long sequence, @NonNull String message) {
        // Routes a text reason to onFailure; exceptions instead go through notifyFailure to
        // onError.
        if(listener != null) {
            listener.onFailure(sequence, message);
        }
    }

    /**
     * 发送成功
     */
    public static <T> void notifySuccess(@Nullable final Channel.ResultCallback listener, long sequence) {
        if(listener != null) {
            listener.onSuccess(sequence);
        }
    }

    /**
     * 跳过，发送成功
     */
    public static void skipSuccess(Channel.ResultCallback callback, long sequence) {}

    /**
     * 跳过，发送失败
     */
    public static void skipFailure(Channel.ResultCallback callback, long sequence, Exception message) {}

    /**
     * 跳过
     */
    public static void skipMessage(Channel.ResultCallback callback, long sequence, String message) {}

}
