/*
 * Begins downloading the list that FilterNecessaryTask posted by asking the manager to start at
 * index 0; the owner is held only to reach its manager. An empty list is passed through unchanged.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @描述: 开始下载任务
 */
public class StartDownloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FilterNecessaryTask owner;
    public final List models;

    public StartDownloadTask(FilterNecessaryTask owner, List models) {
        this.owner = owner;
        this.models = models;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7979, new Class[0], Void.class).isSupported) {
            return;
        }
        SpineResourceManager.downloadAt(owner.manager, models, 0);
    }
}
