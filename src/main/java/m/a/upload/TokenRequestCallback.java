package m.a.upload;

import java.util.LinkedHashMap;
import java.util.List;

import app.http.body.UrlRequestParams;
import app.upload.model.ReqUploadFileEntity;
import app.upload.model.UploadBatchEntity;
import app.upload.model.UploadUrlResponse;

import tech.fenmeria.network.IKNetworkManager;

/**
 * Handles the token request's response. It checks the response and attaches its first
 * UploadUrlEntity to the batch's first file entity. It then flattens that entity's headers and
 * starts the PUT upload through IKNetworkManager, with an UploadTaskListener reporting the
 * outcome. Token failures are posted on the owning manager's main handler as code 1004.
 */
public class TokenRequestCallback implements IKNetworkManager.Callback<UploadUrlResponse> {


    public final UploadManager manager;
    public final UploadCallback callback;
    public final UploadBatchEntity batch;

    public TokenRequestCallback(UploadManager manager, UploadCallback callback, UploadBatchEntity batch) {
        this.manager = manager;
        this.callback = callback;
        this.batch = batch;
    }


    @Override
    public void onSuccess(UploadUrlResponse result) {
        // Any missing level of the response is treated as a failed token. No upload starts, and
        // the error is posted only when a callback exists.
        if (result == null || result.response == null || result.response.size() <= 0
                || result.response.get(0) == null || result.response.get(0).headers == null) {
            if (callback != null) {
                UploadManager.getHandler(manager).post(new GetTokenFailedCallbackTask(this));
            }
            return;
        }
        ReqUploadFileEntity reqUploadFileEntity = batch.entityList.get(0);
        reqUploadFileEntity.uploadUrlEntity = result.response.get(0);
        reqUploadFileEntity.uploadState = 0;

        LinkedHashMap<String, List<String>> headers =
                new LinkedHashMap<>(reqUploadFileEntity.uploadUrlEntity.headers);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Keeps only the first value of each header. A key whose list is null or whose first value
        // is null is dropped from the request headers.
        for (String key : headers.keySet()) {
            List<String> value = headers.get(key);
            if (value != null && value.get(0) != null) {
                map.put(key, value.get(0));
            }
        }

        UrlRequestParams params = new UrlRequestParams();
        // url holds the local file to send, and reqUrl holds the destination returned by the token
        // request.
        params.url = reqUploadFileEntity.filePath;
        params.reqUrl = reqUploadFileEntity.uploadUrlEntity.url;
        params.reqType = IKNetworkManager.REQ_TYPE.PUT;
        // Receives the Content-Type header value from the token response, or null when that header
        // is absent.
        params.method = map.get("Content-Type");
        params.headers = map;
        IKNetworkManager iKNetworkManager = IKNetworkManager.getInstance();
        iKNetworkManager.upload(params, new UploadTaskListener(this, reqUploadFileEntity));
    }

    @Override
    public void onFailure(int code) {
        if (callback != null) {
            UploadManager.getHandler(manager).post(new GetTokenFailedTask(this));
        }
    }
}
