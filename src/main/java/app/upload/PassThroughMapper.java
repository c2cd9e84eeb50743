/*
 * Identity step that returns each request unchanged. UploadManager uses it as the first map after
 * it moves the chain to the io scheduler.
 */
package app.upload;

import rx.functions.Func1;

public class PassThroughMapper implements Func1<UploadRequest, UploadRequest> {

    public final UploadManager manager;

    public PassThroughMapper(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public UploadRequest call(UploadRequest uploadRequest) {
        return uploadRequest;
    }
}
