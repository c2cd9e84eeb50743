/*
 * Used by UploadManager.uploadAll to turn each batch request into its own upload Observable
 * through UploadHelper, passing on the s client given at construction.
 */
package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import d.w.b.d.g.s;

import rx.functions.Func1;
import rx.Observable;

public class UploadFlatMapper implements Func1<UploadRequest, Observable<? extends RspUpLoad>> {

    public final UploadManager manager;
    public final s client;

    public UploadFlatMapper(UploadManager manager, s client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public Observable<? extends RspUpLoad> call(UploadRequest request) {
        return UploadHelper.uploadRequest(request, client);
    }
}
