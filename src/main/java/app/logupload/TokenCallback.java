/*
 * Handles the reply to an upload-URL request for one zipped log file. A usable reply is attached
 * to the first entry of the batch, its headers are flattened, and the file is sent by PUT to the
 * returned URL with an UploadListener that reports the outcome. A missing reply or a failed
 * request passes the file to LogUploader.deleteFile and, only when a callback is set, posts error
 * 1004 through the uploader's handler.
 */
package app.logupload;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.http.body.UrlRequestParams;
import app.upload.model.ReqUploadFileEntity;
import app.upload.model.UploadBatchEntity;
import app.upload.model.UploadUrlResponse;
import tech.fenmeria.network.IKNetworkManager;

public class TokenCallback implements IKNetworkManager.Callback<UploadUrlResponse> {

    public final LogUploader uploader;
    public final File file;
    public final UploadBatchEntity entity;

    public TokenCallback(LogUploader uploader, File file, UploadBatchEntity entity) {
        this.uploader = uploader;
        this.file = file;
        this.entity = entity;
    }

    @Override
    public void onSuccess(UploadUrlResponse uploadUrlResponse) {
        // A null response, an empty list, a null first entry or null headers all count as failure;
        // only the first entry of the list is ever used.
        if (uploadUrlResponse == null || uploadUrlResponse.response == null || uploadUrlResponse.response.size() == 0 || uploadUrlResponse.response.get(0) == null
            || uploadUrlResponse.response.get(0).headers == null) {
            // 没有返回数据
            LogUploader.deleteFile(file);
            if (uploader.uploadCallback != null) {
                uploader.mainHandler.post(new GetTokenFailedCallbackTask(this));
            }
            return;
        }
        ReqUploadFileEntity uploadEntity = entity.entityList.get(0);
        uploadEntity.uploadUrlEntity = uploadUrlResponse.response.get(0);
        uploadEntity.uploadState = 0;

        Map<String, List<String>> tempHeader = new LinkedHashMap(uploadEntity.uploadUrlEntity.headers);
        LinkedHashMap<String, String> singleHeader = new LinkedHashMap<>();
        Set<String> keySet = tempHeader.keySet();
        // Keeps the first value of each header, e.g. Content-Type [application/zip, x] becomes
        // application/zip; keys whose first value is null are dropped.
        for (String key : keySet) {
            List<String> valueList = tempHeader.get(key);
            if (valueList != null && valueList.get(0) != null) {
                singleHeader.put(key, valueList.get(0));
            }
        }

        UrlRequestParams params = new UrlRequestParams();
        params.url = uploadEntity.filePath;
        params.reqUrl = uploadEntity.uploadUrlEntity.url;
        params.reqType = IKNetworkManager.REQ_TYPE.PUT;
        // The Content-Type header value, or null when that header is absent, goes into
        // params.method.
        params.method = singleHeader.get("Content-Type");

        IKNetworkManager.getInstance().upload(params, singleHeader, new UploadListener(this, uploadEntity));
    }

    @Override
    public void onFailure(int code) {
        LogUploader.deleteFile(file);
        if (uploader.uploadCallback != null) {
            uploader.mainHandler.post(new GetTokenFailedTask(this));
        }
    }
}
