/*
 * Merges the unsubscribe results of several channels into one callback. Success is reported once
 * the count of finished channels reaches the total with no failure, and the first failure is
 * reported at once.
 */
package m.a.g.c.subscribe.callback;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import connection.CallbackHelper;
import connection.ConnCallback;

import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;

// 需要等待所有订阅通道的取消订阅结果
public class UnsubscribeResultCallback implements ConnCallback {
    public final SubscribeHandler owner;
    public final ConnCallback callback;
    public final AtomicInteger attempts;// 已完成
    public final int maxAttempts;// 总任务
    public final AtomicBoolean done; // 是否完成

    public UnsubscribeResultCallback(SubscribeHandler owner, AtomicInteger attempts, AtomicBoolean done, ConnCallback callback, int unsubscribeCount) {
        this.owner = owner;
        this.attempts = attempts;
        this.done = done;
        this.callback = callback;
        this.maxAttempts = unsubscribeCount;
    }

    // report success once every unsubscribe has finished without failure
    @Override
    public void onSuccess(@Nullable JSONObject rsp) {
        // Errors also advance the counter, so success also needs done to still be false. Example
        // with 3 channels: success, success, success reports success on the third. Error, success,
        // success reports only the first error.
        if (attempts.incrementAndGet() != maxAttempts) {
            return;
        }

        // 全部取消订阅都结束了
        if (done.get()) {
            return;
        }

        CallbackHelper.onSuccess(callback, null);
    }

    // the first failure reports failure immediately
    @Override
    public void onError(int code, @Nullable Throwable cause, @Nullable JSONObject rsp) {
        attempts.incrementAndGet();

        // 是否异常结束
        if (done.compareAndSet(false, true)) {
            final Throwable throwable = new InkeConnException("has channel unsubscribe failed, retry later...");
            CallbackHelper.onError(callback, -1, throwable, null);
        }
    }
}
