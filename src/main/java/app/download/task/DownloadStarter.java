/*
 * Serves as the flatMap step of startDownload. For each prepared DownloadInfo it returns a cold
 * Observable whose subscribe runs the manager's DownloadEmitter, so the range request and the file
 * write start only when the chain subscribes, on the io scheduler.
 */
package app.download.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class DownloadStarter implements Function<DownloadInfo, ObservableSource<DownloadInfo>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 下载管理器
     */
    public final RmDownloadManager manager;

    public DownloadStarter(RmDownloadManager manager) {
        /**
         * 下载管理器
         */
        this.manager = manager;
    }
    @Override
    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) {
        /**
         * 变化补丁
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 8209, new Class[]{DownloadInfo.class}, ObservableSource.class);
        if (proxy.isSupported) {
            return (ObservableSource) proxy.result;
        }
        /**
         * 可被监听的对象
         */
        Observable<DownloadInfo> observableCreate;
        // DownloadEmitter is an inner class, so it is created through the manager and uses that
        // manager's client and calls map. An exception thrown in its subscribe reaches the
        // observer's onError.
        observableCreate = Observable.create(manager.new DownloadEmitter(downloadInfo));
        return observableCreate;
    }
}
