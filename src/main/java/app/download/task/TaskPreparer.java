/*
 * Forms the second map step of startDownload. It takes the DownloadInfo built by UrlToTaskMapper
 * and hands it to the manager's private resolveLocalFile, which sets the local file name and the
 * byte offset to resume from.
 */
package app.download.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.functions.Function;

public class TaskPreparer implements Function<Object, DownloadInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 下载管理器
     */
    public final RmDownloadManager manager;

    public TaskPreparer(RmDownloadManager manager) {
        /**
         * 下载管理器
         */
        this.manager = manager;
    }

    @Override
    public DownloadInfo apply(Object o) {
        /**
         * 变化补丁
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8210, new Class[]{Object.class}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        // The cast throws ClassCastException for any input that is not a DownloadInfo. In the
        // chain, the input is always the output of UrlToTaskMapper.
        return RmDownloadManager.prepareTask(manager, (DownloadInfo) o);
    }
}
