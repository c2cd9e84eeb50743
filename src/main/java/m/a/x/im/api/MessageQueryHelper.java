/*
 * Looks up a message timestamp for the current user on the shared IO thread pool and hands the
 * Long to a caller's Consumer. Each method checks the callback, reads the uid from ImCenter, and
 * then submits one DAO call on ImStorage.
 */
package m.a.x.im.api;

import app.im.core.ImCenter;
import app.chat.store.ImStorage;
import concurrent.pool.ExecutorHolder;

import java.util.function.Consumer;

/**
 * 按当前用户在线程池中查询消息，并把结果交给回调
 */
public final class MessageQueryHelper {

    public static void loadFirstMessageAfter(ImApi thisApi, long timestamp, final int selfFlag, final Consumer<Long> callback) {
        if(callback == null){
            return;
        }
        final long currentUid = ImCenter.getInstance().getCurrentUid();
        // A uid of zero or below submits nothing, so the Consumer is never called and callers must
        // not wait on it.
        if(currentUid <= 0L){
            return;
        }
        // The Consumer runs on a pool thread, so UI work inside it must be posted back to the main
        // thread.
        ExecutorHolder.IO_POOL.get().submit(()-> callback.accept(ImStorage.getInstance().dao().findFirstAfter(currentUid, timestamp, selfFlag)));
    }

    public static void loadFirstMessageBefore(ImApi thisApi, long timestamp, final int selfFlag, final Consumer<Long> callback) {
        if(callback == null){
            return;
        }
        final long currentUid = ImCenter.getInstance().getCurrentUid();
        if(currentUid <= 0L){
            return;
        }
        // Same flow as above, but it calls findFirstBefore.
        ExecutorHolder.IO_POOL.get().submit(() -> callback.accept(ImStorage.getInstance().dao().findFirstBefore(currentUid, timestamp, selfFlag)));
    }
}
