/*
 * Subclass of a_2 whose b override calls super, then passes its progress argument to the owning
 * UploadExecutor's ProgressListener, skipping this when that listener is null. Both a overrides do
 * nothing: one returns null and the other ignores its arguments.
 */
package app.upload;

import d.w.b.d.g.a_2;

import okhttp3.Call;
import okhttp3.Response;

public class ProgressUploadListener extends a_2 {

    public final UploadExecutor uploadCall;

    public ProgressUploadListener(UploadExecutor uploadCall) {
        super();
        this.uploadCall = uploadCall;
    }

    @Override
    public void b(long currentBytes, long totalBytes, float progress, long networkSpeed) {
        super.b(currentBytes, totalBytes, progress, networkSpeed);
        if (uploadCall.listener != null) {
            uploadCall.listener.onProgress(progress);
        }
    }

    @Override
    public Object a(Response response) throws Exception {
        return null;
    }

    @Override
    public void a(Object response, Call call, Response raw) {

    }
}
