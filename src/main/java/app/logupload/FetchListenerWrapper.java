/*
 * Wraps the caller's UploadCallback for a triggered upload. Every event is forwarded to
 * FetchTaskStarter's listener when one is set. The two terminal events, success and error, first
 * resume the shake detector that FetchTaskStarter paused before the upload began.
 */
package app.logupload;

public class FetchListenerWrapper implements UploadCallback {

    public final FetchTaskStarter listener;

    public FetchListenerWrapper(FetchTaskStarter listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        UploadCallback uploadCallback = listener.listener;
        if (uploadCallback != null) {
            uploadCallback.onStart();
        }
    }

    @Override
    public void onSuccess(String s) {
        // Resumes the detection paused in FetchTaskStarter.onTriggered once this upload has
        // finished. The null check covers a manager that has no detector.
        if (LogUploadManager.getShakeDetector(listener.uploadManager) != null) {
            LogUploadManager.getShakeDetector(listener.uploadManager).resume();
        }
        UploadCallback uploadCallback = listener.listener;
        if (uploadCallback != null) {
            uploadCallback.onSuccess(s);
        }
    }

    @Override
    public void onProgress(long currProgress, long total) {
        UploadCallback uploadCallback = listener.listener;
        if (uploadCallback != null) {
            uploadCallback.onProgress(currProgress, total);
        }
    }

    @Override
    public void onError(int errType, String error) {
        // An error resumes the detector as well, so a failed upload does not leave triggering
        // paused.
        if (LogUploadManager.getShakeDetector(listener.uploadManager) != null) {
            LogUploadManager.getShakeDetector(listener.uploadManager).resume();
        }
        UploadCallback uploadCallback = listener.listener;
        if (uploadCallback != null) {
            uploadCallback.onError(errType, error);
        }
    }
}
