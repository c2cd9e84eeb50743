/*
 * Starts asynchronous HTTP downloads on one shared OkHttpClient and relays their outcome to a
 * listener. downloadAs stores the listener and enqueues a GET with a FileDownloadCallback; that
 * callback uses the static accessors to reach the handler and the private helpers, and posts MSG_*
 * codes that DownloadHandler turns into listener calls. The listener is a single field, so a
 * download started before the previous one ends takes over that one's remaining messages.
 */
package app.common.util;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileDownloader {

    /**
     * Used as msg.what by FileDownloadCallback and matched in DownloadHandler's switch.
     */
    public static final int MSG_FAILURE = 0;
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_SUCCESS = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created during construction, so it binds to the Looper of the thread that first calls
     * getInstance.
     */
    public Handler handler = new DownloadHandler(this);
    public final OkHttpClient client = new OkHttpClient();
    public DownloadListener listener;

    public static FileDownloader instance;

    public static FileDownloader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8190, new Class[0],
                FileDownloader.class);
        if (result.isSupported) {
            return (FileDownloader) result.result;
        }
        // The instance is created on the first call, and the same one is returned afterwards.
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, String directory, DownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{url, directory, listener}, this, changeQuickRedirect, false, 8191,
                new Class[]{String.class, String.class, DownloadListener.class}, Void.class).isSupported) {
            return;
        }
        downloadAs(url, directory, "", listener);
    }

    public void downloadAs(String url, String directory, String fileName, DownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{url, directory, fileName, listener}, this, changeQuickRedirect, false, 8192,
                new Class[]{String.class, String.class, String.class, DownloadListener.class},
                Void.class).isSupported) {
            return;
        }
        this.listener = listener;

        // 1 生成request
        Request request = new Request.Builder().url(url).build();

        // 2 调用请求
        client.newCall(request).enqueue(new FileDownloadCallback(this, directory, fileName, url));
    }

    private String fileNameFromUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8193,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Keeps what follows the last slash, query included: a/b/v.mp4?x=1 gives v.mp4?x=1; with
        // no slash lastIndexOf is -1 and the whole url is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String createDirectory(String path) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 8194,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        File dir = new File(path);
        // mkdirs also returns false when the directory already exists; createNewFile then returns
        // false and changes nothing, and the path is returned either way.
        if (!dir.mkdirs()) {
            // 目录创建失败时尝试创建同名文件
            dir.createNewFile();
        }
        return dir.getAbsolutePath();
    }

    public static Handler getHandler(FileDownloader downloader) {
        return downloader.handler;
    }

    public static String fileNameOf(FileDownloader downloader, String url) {
        return downloader.fileNameFromUrl(url);
    }

    public static String ensureDirectory(FileDownloader downloader, String directory)
            throws IOException {
        return downloader.createDirectory(directory);
    }

    public interface DownloadListener {
        void onSuccess(String path);
        void onProgress(int progress);
        void onFailure();
    }
}
