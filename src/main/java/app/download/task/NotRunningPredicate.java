/*
 * Filters the url stream of startDownload. A url passes only when the manager's calls map has no
 * entry for it, so a url that is already downloading is dropped and the stream completes empty.
 */
package app.download.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.functions.Predicate;

public class NotRunningPredicate implements Predicate<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 下载管理器
     */
    public final RmDownloadManager manager;

    public NotRunningPredicate(RmDownloadManager manager) {
        /**
         * 下载管理器
         */
        this.manager = manager;
    }

    @Override
    public boolean test(String s) {
        /**
         * 变化补丁
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8212, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Locks the same calls map that DownloadEmitter, cancelCall and isDownloading lock, so the
        // check does not read the map while they change it.
        synchronized (manager.calls) {
            return !RmDownloadManager.getCalls(manager).containsKey(s);
        }
    }
}
