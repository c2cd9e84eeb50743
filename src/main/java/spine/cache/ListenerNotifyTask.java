/*
 * Delivers a finished download to the manager's download callback, passing the models list and
 * index captured by the RetryDispatchCallback that posted it on the manager's handler after the
 * delay.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @描述: 回调任务
 */
public class ListenerNotifyTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RetryDispatchCallback task;

    public ListenerNotifyTask(RetryDispatchCallback retryDispatchCallback) {
        this.task = retryDispatchCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7977, new Class[0], Void.class).isSupported) {
            return;
        }
        SpineResourceManager.getCallback(task.manager).onDownloaded(task.models, task.index);
    }
}
