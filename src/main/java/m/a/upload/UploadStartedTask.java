package m.a.upload;

/**
 * Posted when the PUT upload begins. It calls onStart on the UploadCallback on the main thread.
 */
public class UploadStartedTask implements Runnable {

    public final UploadTaskListener listener;

    public UploadStartedTask(UploadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.tokenCallback.callback.onStart();
    }
}
