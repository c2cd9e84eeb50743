package app.upload;

import l.d.A;

/**
 * Identity step in the upload chain; returns the request unchanged.
 */
public class PassThroughMapper implements A<UploadRequest, UploadRequest> {

    public final UploadManager manager;

    public PassThroughMapper(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public UploadRequest call(UploadRequest uploadRequest) {
        return uploadRequest;
    }
}
