/*
 * Singleton that builds the Rx upload pipelines and holds the helpers they share. upload sends one
 * request to the IMAGE_UPLOAD address through PassThroughMapper, UploadParamFactory and
 * UploadExecutor on an io thread; uploadAll fans a batch out through UploadFlatMapper. The
 * package-private statics give the executor access to the private header and response builders.
 * extractUrl pulls the url out of a result for UploadSubscriber.
 */
package app.upload;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import d.w.b.d.g.s;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

import okhttp3.Response;

import org.json.JSONObject;

import app.serviceinfo.ServiceInfoManager;

public final class UploadManager {

    public static final String TAG = "f";

    /**
     * The JVM initializes INSTANCE the first time getInstance touches this holder, giving one
     * lazily created instance without locking.
     */
    private static class InstanceHolder {
        public static final UploadManager INSTANCE = new UploadManager();

        public InstanceHolder() {
        }

        public static UploadManager get() {
            return INSTANCE;
        }
    }

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        return InstanceHolder.get();
    }

    public Observable<RspUpLoad> uploadAll(
            ArrayList<UploadRequest> batch,
            s client) {
        // flatMap subscribes to each request's inner Observable as it arrives, so results may come
        // out in a different order from the batch.
        return Observable.from(batch).flatMap(new UploadFlatMapper(this, client));
    }

    public Observable<RspUpLoad> upload(UploadRequest request, ProgressListener listener) {
        return uploadWithTag(request, ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD"), listener);
    }

    private Observable<RspUpLoad> uploadWithTag(UploadRequest request, String uploadUrl, ProgressListener listener) {
        // just emits on the subscribing thread. observeOn moves every later map step, including
        // the blocking execution in UploadExecutor, onto an io thread.
        return Observable.just(request).observeOn(rx.schedulers.Schedulers.io()).map(new PassThroughMapper(this))
                .map(new UploadParamFactory(this, uploadUrl))
                .map(new UploadExecutor(this, listener));
    }

    private HttpHeaders buildHeaders(Map<String, String> dynamicHeaders) {
        HttpHeaders result = new HttpHeaders();
        // A null map yields an empty HttpHeaders instead of failing.
        if (dynamicHeaders != null) {
            for (String key : dynamicHeaders.keySet()) {
                result.put(key, dynamicHeaders.get(key));
            }
        }
        return result;
    }

    private RspUpLoad toUploadResult(ReqUploadParam param, Response response) throws Exception {
        RspUpLoad result = new RspUpLoad();
        result.setUploadParam(param);
        if (response.isSuccessful()) {
            String responseString = response.body().string();
            // An empty body still counts as success, with error code 0 and no parsed text.
            if (TextUtils.isEmpty(responseString)) {
                result.setErrorCode(0);
            } else {
                result.parseText(responseString);
            }
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            result.setErrorMessage(response.message());
        }
        return result;
    }

    /**
     * Returns "" for a null result, empty response text, text that is not a JSON object, or an
     * object without a url key. For the text {"url":"a.jpg"} it returns a.jpg.
     */
    public String extractUrl(RspUpLoad response) {
        if (response == null || TextUtils.isEmpty(response.getResponseText())) {
            return "";
        }

        JSONObject resp = null;
        try {
            resp = new JSONObject(response.getResponseText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resp == null || !resp.has("url")) {
            return "";
        }
        return resp.optString("url");
    }

    static HttpHeaders toHeaders(UploadManager manager, Map map) {
        return manager.buildHeaders(map);
    }

    static RspUpLoad parseResponse(UploadManager manager, ReqUploadParam param, Response response) throws Exception {
        return manager.toUploadResult(param, response);
    }
}
