/*
 * Carries download results from OkHttp's callback thread to the thread whose Looper this Handler
 * uses, and calls the downloader's listener there.
 */
package app.common.util;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FileDownloader downloader;

    public DownloadHandler(FileDownloader downloader) {
        // The no-argument Handler constructor binds to the current thread's Looper and throws if
        // that thread has none.
        super();
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8189, new Class[]{Message.class},
                Void.class).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // The listener is read when the message is handled, so it is whichever one the latest
        // downloadAs stored; obj is an Integer percent for progress and an absolute file path for
        // success.
        switch (msg.what) {
            case FileDownloader.MSG_FAILURE:
                downloader.listener.onFailure();
                break;
            case FileDownloader.MSG_PROGRESS:
                downloader.listener.onProgress((int) msg.obj);
                break;
            case FileDownloader.MSG_SUCCESS:
                downloader.listener.onSuccess((String) msg.obj);
                break;
        }
    }
}
