/*
 * Receives, on the main thread, the stream that RmDownloadManager.startDownload builds, and turns
 * each event into a status on the shared DownloadInfo, which it posts on the default EventBus.
 * onNext keeps the latest task so that onError and onComplete can label it. If the stream ends
 * before any onNext, as when the running-url filter drops a duplicate url, task stays null and
 * nothing is posted.
 */
package app.download.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class DownloadObserver implements Observer<DownloadInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 当前任务
     */
    public DownloadInfo task;
    /**
     * 当前订阅
     */
    public Disposable disposable;
    @Override
    public void onSubscribe(Disposable d) {
        /**
         * 当前订阅
         */
        disposable = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 8206, new Class[]{DownloadInfo.class}, Void.class).isSupported) {
            return;
        }
        /**
         * 下载任务信息
         */
        task = downloadInfo;
        // The emitter passes the same DownloadInfo instance on every chunk, so each post carries
        // the newest downloadedLength with status download.
        task.setStatus(DownloadInfo.STATUS_DOWNLOAD);
        EventBus.getDefault().post(task);
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8207, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
        /**
         * 错误日志
         */
        Log.d("My_Log", "onError");
        /**
         * 下载任务信息
         */
        if (task != null) {
            /**
             * 仍在下载中的请求记为错误，否则记为暂停
             */
            if (task.getUrl() != null && RmDownloadManager.getInstance().isDownloading(task.getUrl())) {
                // An entry still present means the request itself failed, for example with a
                // non-2xx response. Removing it lets a later startDownload for this url pass the
                // filter. When cancelCall has already removed the url, the failure lands in the
                // pause branch instead.
                RmDownloadManager.getInstance().cancelCall(task.getUrl());
                task.setStatus(DownloadInfo.STATUS_ERROR);
                EventBus.getDefault().post(task);
            } else {
                task.setStatus(DownloadInfo.STATUS_PAUSE);
                EventBus.getDefault().post(task);
            }
        }
    }

    @Override
    public void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8208, new Class[0], Void.class).isSupported) {
            return;
        }
        /**
         * 完成日志
         */
        Log.d("My_Log", "onComplete");
        /**
         * 下载任务信息
         */
        if (task != null) {
            task.setStatus(DownloadInfo.STATUS_OVER);
            EventBus.getDefault().post(task);
        }
    }
}
