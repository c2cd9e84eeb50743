/*
 * Waits for the first time the app comes to the foreground, then runs the manager's delayed init.
 */
package app.logupload;

import app.lifecycle2.ForegroundListener;
import app.lifecycle2.ForegroundMonitor;

public class UploadStarter implements ForegroundListener {

    public final LogUploadManager uploadManager;

    public UploadStarter(LogUploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void onForeground() {
        // Unregisters before running, so the delayed init happens only on the first foreground
        // event and not on every later return.
        ForegroundMonitor.getInstance().removeListener(this);
        LogUploadManager.runDelayedInit(uploadManager);
    }

    @Override
    public void onBackground() {

    }
}
