/*
 * Uploads one file as a raw application/octet-stream POST through OkHttp directly rather than
 * RxNet. Network and JSON failures, as well as parsed replies, become a single RxResponse emission
 * followed by completion. The URL comes from ServiceInfoManager under the image upload key. The
 * client comes from IKNetworkManager, which is initialised from AppContext's context if it has no
 * client yet. The blocking call runs on the io scheduler, and results are delivered on the Android
 * main thread.
 */
package im.message.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import rx.Observable;

import d.app.core.base.utils.AppContext;
import app.net.rx.model.RxResponse;
import app.network.core.ApiResponse;
import app.network.core.ResponseMeta;
import app.serviceinfo.ServiceInfoManager;

import app.json.JsonUtil;
import app.log.Logger2;
import m.a.x.f.message.UrlContent;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tech.fenmeria.network.IKNetworkManager;

public class ImageUploadHelper {

    public static final String tag = "ImageUploadHelper";

    public static Observable<RxResponse<UrlContent>> uploadImage(File file) {
        return Observable.create((Observable.OnSubscribe<RxResponse<UrlContent>>) emitter -> {
            // The URL lookup and client setup run on each subscription, not when uploadImage is
            // called, because the lambda runs only then.
            String url = ServiceInfoManager.getInstance().getUrl(MessageUrls.imageUploadKey);
            OkHttpClient client = IKNetworkManager.getInstance().getClient();
            if (client == null) {
                Context context = AppContext.getInstance().getContext();
                if (context == null) {
                    // Unlike the failures handled below, this exception is not turned into an
                    // RxResponse with an error code.
                    throw new RuntimeException("you must init im sdk first!");
                }
                IKNetworkManager.getInstance().init(context);
                client = IKNetworkManager.getInstance().getClient();
            }
            Call call = client.newCall(new Request.Builder()
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .url(url).build());
            try {
                Response response = call.execute();
                RxResponse<UrlContent> result = new RxResponse<>();
                ResponseBody body = response.body();
                // A missing trace header is replaced by an empty string, so the logs and
                // ResponseMeta never receive null.
                String tid = response.header("X-Trace-Id");
                if (tid == null) {
                    tid = "";
                }
                if (body == null) {
                    result.setCode(-510);
                    result.setErrorMsg("parse json failed.");
                    Logger2.e(tag, String.format("%s request failed  ==> trace = %s,  %s", url, tid, response.code()));
                } else {
                    String json = body.string();
                    result.setMeta(new ResponseMeta(json, tid, response.headers()));
                    // 处理 http code
                    Type cls = TypeToken.getParameterized(ApiResponse.class, JsonElement.class).getType();
                    // The same JSON is parsed twice: first as an ApiResponse wrapping a
                    // JsonElement to read the server code, then as UrlContent for the data. Gson
                    // returns null for an empty document, which the checks below turn into -510.
                    ApiResponse<JsonElement> rsp = JsonUtil.getGson().fromJson(json, cls);
                    if (rsp == null) {
                        result.setCode(-510);
                        result.setErrorMsg("parse json failed.");
                        Logger2.e(tag, String.format("%s request failed  ==> trace = %s,  %s", url, tid, response.code()));
                    } else {
                        UrlContent entry = JsonUtil.getGson().fromJson(json, UrlContent.class);
                        if (entry == null) {
                            result.setCode(-510);
                            result.setErrorMsg("parse url failed.");
                        } else {
                            result.setData(entry);
                            // The result code is the code from the JSON envelope, not the HTTP
                            // status; response.code() appears only in the log lines.
                            result.setCode(rsp.getCode());
                        }
                    }
                }
                emitter.onNext(result);
                emitter.onCompleted();
            } catch (IOException e) {
                RxResponse<UrlContent> result = new RxResponse<>();
                result.setCode(1001);
                result.setErrorMsg("network request failed.");
                Logger2.e(tag, String.format("%s request failed  ==>  %s", url, e));
                emitter.onNext(result);
                emitter.onCompleted();
            } catch (JsonSyntaxException e) {
                RxResponse<UrlContent> result = new RxResponse<>();
                result.setCode(-510);
                result.setErrorMsg("parse json failed.");
                Logger2.e(tag, String.format("%s request failed  ==>  %s", url, e));
                emitter.onNext(result);
                emitter.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
