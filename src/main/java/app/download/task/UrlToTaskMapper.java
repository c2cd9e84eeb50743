/*
 * Forms the first map step of startDownload. It turns a url that passed the running filter into a
 * new DownloadInfo through the manager's private buildTask.
 */
package app.download.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.functions.Function;

public class UrlToTaskMapper implements Function<String,DownloadInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 下载管理器
     */
    public final RmDownloadManager manager;

    public UrlToTaskMapper(RmDownloadManager manager) {
        /**
         * 下载管理器
         */
        this.manager = manager;
    }

    @Override
    public DownloadInfo apply(String s) {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8211, new Class[]{String.class}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // buildTask makes a blocking request to learn the content length. subscribeOn in
        // startDownload keeps that request on the io scheduler, off the main thread.
        return RmDownloadManager.createTask(manager, s);
    }
}
