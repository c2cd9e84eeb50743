/*
 * Runs after the entry at index has finished and moves the manager on to the next entry of the
 * same list, unless that entry is past the end or the manager is already at or beyond it.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 下载列表中的下一个资源
 */
public class DownloadNextTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ResourceCallbackDispatcher owner;
    public final int index;
    public final List models;

    public DownloadNextTask(ResourceCallbackDispatcher owner, int index, List models) {
        this.owner = owner;
        this.index = index;
        this.models = models;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7974, new Class[0], Void.class).isSupported) {
            return;
        }
        int nextIndex = index + 1;
        // With 3 models and index 2, nextIndex 3 exceeds 2 and nothing starts; with 5 models and a
        // downloading index already at 3, a second request for entry 3 is skipped.
        if (nextIndex <= models.size() - 1
                && SpineResourceManager.getDownloadingIndex(owner.manager) < nextIndex) {
            SpineResourceManager.downloadAt(owner.manager, models, nextIndex);
        }
    }
}
