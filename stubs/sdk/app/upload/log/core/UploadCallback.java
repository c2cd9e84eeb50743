// Stand-in for the crash-reporting SDK's listener (App Center's, under the app's shrunk names; the SDK is not usable
// from the registry here): asked for the files to attach to a crash report, told whether the report went out.
package app.upload.log.core;

import app.upload.log.core.model.file.UploadFile;
import app.upload.log.core.task.UploadTask;

public abstract class UploadCallback {
    public Iterable<UploadFile> getFiles(UploadTask task) {
        return null;
    }

    public void onComplete(UploadTask task) {
    }

    public void onFailure(UploadTask task, Exception e) {
    }
}
