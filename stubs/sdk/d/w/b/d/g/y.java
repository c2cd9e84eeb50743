// Stand-in for the upload HTTP library (d.w.b.d, see d.w.b.d.f.b.a_2): an upload of a ReqUploadParam as an
// Observable of its result (success and the server's answer, or the failure's message).
package d.w.b.d.g;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import okhttp3.Response;
import rx.Observable;

public final class y {
    private y() {
    }

    public static Observable<RspUpLoad> a(s client, ReqUploadParam param) {
        return Observable.fromCallable(() -> {
            d.w.b.d.f.b.a_2 request = "PUT".equals(param.method)
                    ? new d.w.b.d.f.b.h_2(param.requestUrl) : new d.w.b.d.f.b.f_2(param.requestUrl);
            request.a(param.file);
            o_2 task = new o_2(client);
            task.a(request);
            RspUpLoad result = new RspUpLoad();
            result.setUploadParam(param);
            try (Response response = task.a()) {
                result.setSuccess(response.isSuccessful());
                if (response.isSuccessful()) {
                    result.parseText(response.body().string());
                } else {
                    result.setErrorMessage(response.message());
                }
            }
            return result;
        });
    }
}
