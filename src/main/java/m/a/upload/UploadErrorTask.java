/*
 * Posted when the PUT upload reports an error. It sends the fixed code 1005 to the callback
 * instead of the network error's own code and message.
 */
package m.a.upload;

public class UploadErrorTask implements Runnable {

    public final UploadTaskListener listener;

    public UploadErrorTask(UploadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.tokenCallback.callback.onError(1005, "Upload Error");
    }
}
