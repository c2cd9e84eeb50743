package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import d.w.b.d.g.s;

import l.d.A;
import l.la;

/**
 * Maps each batch entry to its own upload stream; manager is held but not read here.
 */
public class UploadFlatMapper implements A<UploadRequest, la<? extends RspUpLoad>> {

    public final UploadManager manager;
    public final s client;

    public UploadFlatMapper(UploadManager manager, s client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public la<? extends RspUpLoad> call(UploadRequest request) {
        return UploadHelper.uploadRequest(request, client);
    }
}
