/*
 * Keeps only the spine resource models marked necessary, then waits the manager's delay on its
 * handler and posts a StartDownloadTask for that filtered list.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.spine.entity.SpineResourcesModel;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

/**
 * @描述: 筛选必要任务
 */
public class FilterNecessaryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpineResourceManager manager;
    public final List models;

    public FilterNecessaryTask(SpineResourceManager manager, List models) {
        this.manager = manager;
        this.models = models;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7980, new Class[0], Void.class).isSupported) {
            return;
        }
        Logger2.error(SpineResourceManager.getTag(), "[downloadSpineZipResourceList] RxExecutors.Computation.execute");
        List<SpineResourcesModel> nets = new ArrayList<>();
        for (SpineResourcesModel it : (List<SpineResourcesModel>)models) {
            // Null models, models without an extra model, and models whose necessary flag is
            // anything but 1 are dropped; the rest keep their order.
            if (it != null && it.getExtraModel() != null && it.necessary == 1) {
                nets.add(it);
            }
        }
        // The filtered list is posted even when it is empty, so the start step still runs, with no
        // entries.
        SpineResourceManager.getHandler(manager).postDelayed(new StartDownloadTask(this, nets),
                SpineResourceManager.getDelayMillis(manager));
    }
}
