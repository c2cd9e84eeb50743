/*
 * Reacts to a fetch trigger by pausing the manager's shake detector, when there is one, and
 * starting the default upload. The upload reports to a FetchListenerWrapper, which forwards events
 * to the given callback and resumes the detector when the upload ends.
 */
package app.logupload;

import app.core.tools.log.trigger.FetchTrigger;

public class FetchTaskStarter implements FetchTrigger.Listener {
    public final LogUploadManager uploadManager;
    public final UploadCallback listener;

    public FetchTaskStarter(LogUploadManager uploadManager, UploadCallback callback) {
        this.uploadManager = uploadManager;
        listener = callback;
    }

    @Override
    public void onTriggered() {
        if (LogUploadManager.getShakeDetector(uploadManager) != null) {
            LogUploadManager.getShakeDetector(uploadManager).pause();
        }
        UploadCallback fetchListener = new FetchListenerWrapper(this);
        uploadManager.uploadDefault(fetchListener);
    }
}
