package m.a.upload;

/**
 * Carries one progress snapshot from the PUT upload and forwards the current and total sizes to
 * the UploadCallback on the main thread.
 */
public class UploadProgressTask implements Runnable {

    public final UploadTaskListener listener;
    public final long current, total;

    public UploadProgressTask(UploadTaskListener listener, long current, long total) {
        this.listener = listener;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        listener.tokenCallback.callback.onProgress(current, total);
    }
}
