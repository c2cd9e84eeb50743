/*
 * Runnable that starts the upload by handing the uploader and its own uploadPaths to
 * LogUploader.uploadFiles.
 */
package app.logupload;

public class StartUploadTask implements Runnable {

    public final LogUploader uploader;

    public StartUploadTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        LogUploader.uploadFiles(uploader, uploader.uploadPaths);
    }
}
