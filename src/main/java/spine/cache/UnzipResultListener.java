/*
 * Links a file download to unzipping. On success it passes the downloaded archive to the manager's
 * unzipAsync, and on failure it posts a failure event on the EventBus. Progress updates are
 * ignored.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.common.util.FileDownloader;
import app.common.event.EventMessage;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 下载成功后解压资源，失败时发送失败事件
 */
public class UnzipResultListener implements FileDownloader.DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String path;
    public final SpineResourceManager manager;

    public UnzipResultListener(SpineResourceManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void onSuccess(String file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 7981, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // If the reported file does not exist, nothing happens, and no failure event is posted
        // either.
        File mfile = new File(file);
        if (mfile.exists()) {
            // The name of the archive's parent folder becomes the last argument, for example foo
            // for /data/spine/foo/bar.zip, while path is passed along unchanged.
            String finishedPath = mfile.getParentFile().getName();
            SpineResourceManager.unzipAsync(manager,
                    path, mfile.getAbsolutePath(), finishedPath);
        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7982, new Class[0], Void.class).isSupported) {
            return;
        }
        // The failure event carries an empty message, so receivers cannot tell which download
        // failed.
        EventBus.getDefault().post(new EventMessage("download_show_spine_failed", ""));
    }
}
