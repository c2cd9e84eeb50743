/*
 * Receives the zip result for an uploader: a zipped file goes on to LogUploader.uploadLogFile,
 * while a failure is reported as error 1003 and the exception itself is dropped.
 */
package app.logupload;

import java.io.File;

public class ZipCallback implements LogUploader.ZipListener {

    public final LogUploader uploader;

    public ZipCallback(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onZipped(File file) {
        LogUploader.uploadLogFile(uploader, file);
    }

    @Override
    public void onZipFailed(Exception e) {
        if (uploader.uploadCallback != null) {
            uploader.mainHandler.post(new ZipErrorTask(this));
        }
    }
}
