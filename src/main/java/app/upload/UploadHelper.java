/*
 * Wraps one request in an Observable and flatMaps it through UploadObservableFunc with the given s
 * client.
 */
package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import d.w.b.d.g.s;

import rx.Observable;

public class UploadHelper {

    public static final String TAG = "q";

    public static Observable<RspUpLoad> uploadRequest(UploadRequest request, s client) {
        return Observable.just(request).flatMap(new UploadObservableFunc(client));
    }
}
