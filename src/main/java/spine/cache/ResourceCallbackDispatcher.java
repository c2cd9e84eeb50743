/*
 * Reacts to a reported download by waiting the manager's delay on its handler and then running
 * DownloadNextTask, which moves on to the entry after index in the same list. Because each step
 * waits that delay, one download does not start the instant the previous one is reported.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.spine.entity.SpineResourcesModel;

import java.util.List;

/**
 * 资源下载完成后延迟调度下一个下载
 */
public class ResourceCallbackDispatcher implements SpineResourceManager.DownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpineResourceManager manager;

    public ResourceCallbackDispatcher(SpineResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloaded(List<SpineResourcesModel> models, final int index) {
        if (PatchProxy.proxy(new Object[]{models, index}, this, changeQuickRedirect, false, 7975, new Class[]{List.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        SpineResourceManager.getHandler(manager).postDelayed(new DownloadNextTask(this, index, models),
                SpineResourceManager.getDelayMillis(manager));
    }
}
