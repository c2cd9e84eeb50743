/*
 * Listens for a download's completion and, instead of reporting at once, posts a
 * ListenerNotifyTask on the manager's handler after the manager's delay. That task then hands the
 * stored models list and index to the manager's download callback. The fields are final, so the
 * later task sees exactly the values captured here.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import spine.download.DownloadCompleteListener;

import java.util.List;

/**
 * 完成后延迟通知下载回调
 */
public class RetryDispatchCallback implements DownloadCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpineResourceManager manager;
    public final List models;
    public final int index;

    public RetryDispatchCallback(SpineResourceManager manager, List models, int index) {
        this.manager = manager;
        this.models = models;
        this.index = index;
    }

    @Override
    public void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7978, new Class[0], Void.class).isSupported) {
            return;
        }
        SpineResourceManager.getHandler(manager).postDelayed(new ListenerNotifyTask(this),
                SpineResourceManager.getDelayMillis(manager));
    }
}
