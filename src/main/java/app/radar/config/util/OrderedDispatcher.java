/*
 * Sends GET requests through IKNetworkManager and decides which results reach each caller and
 * when. send keys each request by a System.nanoTime() id in pendingTasks and wraps its callback so
 * that the outcome returns to runInOrder. Both methods are synchronized, so callbacks run while
 * the dispatcher's lock is held.
 */
package app.radar.config.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import app.http.callback.StatusCallback;
import app.core.network.model.RequestConfig;

import tech.fenmeria.network.IKNetworkManager;

public class OrderedDispatcher {

    /**
     * Maps each unfinished request id to null while the request is in flight. Once the request
     * finishes but must wait for older ones, the id maps to its deferred callback.
     */
    public final HashMap<Long, Runnable> pendingTasks = new HashMap<>();
    public final boolean ordered;

    public OrderedDispatcher(boolean ordered) {
        this.ordered = ordered;
    }

    public synchronized void send(@NonNull RequestConfig requestConfig, @NonNull StatusCallback<String> callback) {
        final long taskId = System.nanoTime();
        pendingTasks.put(taskId, null);
        IKNetworkManager
                .getInstance()
                .get(requestConfig, new OrderedResultCallback(this, taskId, callback));
    }

    private synchronized void runInOrder(long taskId, @NonNull Runnable runnable) {
        // An id already removed by a clear or an earlier removal is ignored, so its result is
        // never delivered.
        if (!pendingTasks.containsKey(taskId)) return;
        Set<Long> keys = pendingTasks.keySet();
        ArrayList<Long> sortedIds = new ArrayList<>();
        for (Long longKey : keys) {
            if (longKey != null) sortedIds.add(longKey);
        }
        Collections.sort(sortedIds, Long::compareTo);
        // Only the newest pending id is delivered. With A sent before B, if A finishes first it is
        // dropped. When B finishes it clears the map, so a late A is ignored.
        if (ordered) {
            Long last = sortedIds.isEmpty() ? null : sortedIds.get(sortedIds.size() - 1);
            if (last == null || last == taskId) {
                pendingTasks.clear();
                runnable.run();
            } else {
                pendingTasks.remove(taskId);
            }
        } else {
            // Ids are visited oldest first, so a result runs only when no older request is
            // pending. It then releases the cached results of newer requests, stopping at the
            // first still in flight. Example with A<B<C: C finishes, then A; A runs, but B is in
            // flight, so C waits for B.
            ArrayList<Runnable> runnableArrayList = new ArrayList<>();
            for (Long key : sortedIds) {
                // 先完成的就缓存等待后续完成的任务一起触发
                if (taskId > key) {
                    pendingTasks.put(taskId, runnable);
                    return;
                }
                // 比 taskId 晚发起且已缓存的任务在当前任务之后触发，保证最后一次请求到的数据结果为最新
                Runnable pendingRunnable = pendingTasks.get(key);
                if (pendingRunnable != null) {
                    pendingTasks.remove(key);
                    runnableArrayList.add(pendingRunnable);
                } else if (key != taskId) {
                    break;
                }
            }
            pendingTasks.remove(taskId);
            runnable.run();
            for (Runnable rb : runnableArrayList) {
                if (rb != null) rb.run();
            }
        }
    }

    public static void dispatch(OrderedDispatcher dispatcher, long taskId, Runnable runnable) {
        dispatcher.runInOrder(taskId, runnable);
    }
}
