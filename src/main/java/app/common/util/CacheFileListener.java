/*
 * Listens for one cache download: it logs the saved path on success, ignores progress, and on
 * failure deletes the File given at construction if it exists, so a later existence check on that
 * path no longer skips the download.
 */
package app.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import app.log.Logger2;

public class CacheFileListener implements FileDownloader.DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final File file;

    public CacheFileListener(File file) {
        this.file = file;
    }

    @Override
    public void onSuccess(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 8179, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        Logger2.c("KK", "文件下载成功:" + path);
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8180, new Class[0],
                Void.class).isSupported) {
            return;
        }
        // Any exception from exists or delete is caught and only logged, so failure handling never
        // throws back into DownloadHandler.
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logger2.c("KK", "删除缓存失败");
        }
    }
}
