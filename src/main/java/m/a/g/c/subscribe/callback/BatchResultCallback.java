/*
 * Merges the results of several subscribe attempts into one callback. The first success reports
 * success at once. Failure is reported only when maxAttempts results have been counted without any
 * success, and it lists every recorded error. The error set, done flag and counter are passed in,
 * so instances built with the same objects count together.
 */
package m.a.g.c.subscribe.callback;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import connection.CallbackHelper;
import connection.ConnCallback;

import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;

public class BatchResultCallback implements ConnCallback {
    // 失败信息
    public final CopyOnWriteArraySet<String> errors;
    public final ConnCallback callback;
    // 已经是否结束
    public final AtomicBoolean done;
    public final AtomicInteger attempts;
    public final int maxAttempts;

    public final SubscribeHandler owner;

    public BatchResultCallback(SubscribeHandler owner,
                        CopyOnWriteArraySet<String> errors,
                        AtomicBoolean done,
                        AtomicInteger attempts,
                        int maxAttempts,
                        ConnCallback callback) {
        this.owner = owner;
        this.errors = errors;
        this.done = done;
        this.attempts = attempts;
        this.maxAttempts = maxAttempts;
        this.callback = callback;
    }

    // only one success, report success to callback immediately
    @Override
    public void onSuccess(@Nullable JSONObject rsp) {
        attempts.incrementAndGet();

        if (done.compareAndSet(false, true)) {
            CallbackHelper.onSuccess(callback, null);
        }

    }

    // until all fails, report total failure
    @Override
    public void onError(int code, @Nullable Throwable cause, @Nullable JSONObject rsp) {
        // The error is recorded before the done check, so it is kept even after completion.
        errors.add(String.format("code=%s, cause=%s, rsp=%s", code, cause, rsp));

        if (done.get()) {
            return;
        }

        // Example with maxAttempts 3: three errors bring the counter to 3 and the failure is
        // reported. A success before that sets done, and any later error returns early.
        if (attempts.incrementAndGet() == maxAttempts) {
            final Throwable throwable = new InkeConnException(errors + ", retry later...");
            CallbackHelper.onError(callback, -1, throwable, null);
        }
    }
}
