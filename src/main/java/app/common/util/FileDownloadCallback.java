/*
 * Handles the OkHttp result of one download on OkHttp's callback thread and reports back only by
 * posting messages to the downloader's handler. onResponse makes the directory, picks the file
 * name, streams the body in 2048-byte chunks with a progress percent after each chunk, and posts
 * the absolute path after flushing; connection errors, non-2xx codes and any exception while
 * writing each end in one failure message.
 */
package app.common.util;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FileDownloadCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final FileDownloader downloader;
    public final String directory;
    public final String fileName;
    public final String url;

    public FileDownloadCallback(FileDownloader downloader, String directory, String fileName, String url) {
        this.downloader = downloader;
        this.directory = directory;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 8187,
                new Class[]{Call.class, IOException.class}, Void.class).isSupported) {
            return;
        }
        // No response exists for connection-level errors, so only a failure message is posted.
        Message message = Message.obtain();
        message.what = FileDownloader.MSG_FAILURE;
        FileDownloader.getHandler(downloader).sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 8188,
                new Class[]{Call.class, Response.class}, Void.class).isSupported) {
            return;
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            // 储存下载文件的目录
            String dir = FileDownloader.ensureDirectory(downloader, directory);
            // ensureDirectory sits inside this try, so an IOException from it is caught below.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code());
            }
            is = response.body().byteStream();
            long total = response.body().contentLength();
            String fileNameFinal = fileName;
            if (fileNameFinal.isEmpty()) {
                fileNameFinal = FileDownloader.fileNameOf(downloader, url);
            }
            File file = new File(dir, fileNameFinal);
            // FileOutputStream truncates an existing file at this path, so a repeated download
            // overwrites it instead of appending.
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);

                sum += len;
                Message message = Message.obtain();
                message.what = FileDownloader.MSG_PROGRESS;
                // The percent is truncated: 1024 of 4096 bytes gives 25. contentLength is -1 when
                // the length is unknown, and then every progress value is 0.
                message.obj = total > 0 ? (int) ((sum * 1.0f / total) * 100) : 0;
                FileDownloader.getHandler(downloader).sendMessage(message);
            }
            fos.flush();

            // 下载完成
            Message message = Message.obtain();
            message.what = FileDownloader.MSG_SUCCESS;
            message.obj = file.getAbsolutePath();
            FileDownloader.getHandler(downloader).sendMessage(message);
        } catch (Exception e) {
            // Bytes already written before the failure stay in the file.
            Message message = Message.obtain();
            message.what = FileDownloader.MSG_FAILURE;
            FileDownloader.getHandler(downloader).sendMessage(message);
        } finally {
            // The body, then the stream and the file, are closed; close errors are ignored so they
            // cannot change the message already sent.
            response.body().close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
    }
}
