/*
 * Runs one upload on the calling thread and turns the outcome into an RspUpLoad. As the last map
 * stage of UploadManager's chain, it runs on an io thread. It builds a request object, attaches
 * headers, file and a progress listener, then executes it. It returns a result rather than
 * throwing: each failure path builds an RspUpLoad with success false.
 */
package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import d.w.b.d.f.b.a_2;
import d.w.b.d.f.b.f_2;
import d.w.b.d.f.b.h_2;
import d.w.b.d.g.o_2;

import rx.functions.Func1;

import okhttp3.Response;

public class UploadExecutor implements Func1<ReqUploadParam, RspUpLoad> {

    public final UploadManager manager;
    public final ProgressListener listener;

    public UploadExecutor(UploadManager manager, ProgressListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public RspUpLoad call(ReqUploadParam param) {
        a_2 req;
        // param.method must be non-null here. In UploadManager's chain, UploadParamFactory always
        // sets POST, which takes the f_2 branch.
        if (param.method.equals("PUT")) {
            req = new h_2(param.requestUrl);
        } else {
            req = new f_2(param.requestUrl);
        }
        req.a(UploadManager.toHeaders(manager, param.headerMap));
        req.a(param.file);
        req.b(5000L);
        req.d(20000L);
        req.c(10000L);
        // Each progress call reads this executor's listener field, so a null ProgressListener only
        // skips reporting.
        req.a(new ProgressUploadListener(this));
        o_2 request = new o_2();
        request.a(param.taskTag);
        request.a(0);
        request.a(req);
        request.a(0L);
        request.a(2);
        Response response;
        try {
            // If execution throws, the exception's message becomes errorMessage and the
            // subscriber's onError is not reached.
            response = request.d().a();
        } catch (Exception e) {
            e.printStackTrace();
            request.a(0L);
            request.a(4);
            RspUpLoad result = new RspUpLoad();
            result.success = false;
            result.errorMessage = e.getMessage();
            return result;
        }
        // Only a successful response has its body read by parseResponse. An unsuccessful one is
        // closed here and reported with a fixed message.
        if (response.isSuccessful()) {
            try {
                RspUpLoad result = UploadManager.parseResponse(manager, param, response);
                request.a(0L);
                request.a(3);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                request.a(0L);
                request.a(4);
                RspUpLoad result = new RspUpLoad();
                result.success = false;
                result.errorMessage = "Failed to upload";
                return result;
            }
        } else {
            request.a(0L);
            request.a(4);
            RspUpLoad result = new RspUpLoad();
            result.success = false;
            result.errorMessage = "Netword Error!";
            response.close();
            return result;
        }
    }


}
