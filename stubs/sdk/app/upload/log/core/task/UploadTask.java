// Stand-in for the crash-reporting SDK's crash report (see app.upload.log.core.UploadCallback): the crashed thread,
// the throwable, and the files attached to it.
package app.upload.log.core.task;

import app.upload.log.core.model.file.UploadFile;

import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    public final String threadName;
    public final Throwable throwable;
    public final long time = System.currentTimeMillis();
    public final List<UploadFile> files = new ArrayList<>();

    public UploadTask(String threadName, Throwable throwable) {
        this.threadName = threadName;
        this.throwable = throwable;
    }
}
