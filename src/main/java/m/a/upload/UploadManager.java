/*
 * Starts a single-file upload in two network steps. upload validates the config, path and file,
 * then builds a one-entry batch carrying the file's length and MD5. It POSTs that batch to the
 * configured base URL to obtain an upload URL. TokenRequestCallback takes the response and
 * performs the PUT. Validation failures post error tasks (1006, 1002, 1001) on mainHandler and
 * return before any request is made. Every legacy overload funnels into upload(type, filePath,
 * task, opt, UploadCallback).
 */
package m.a.upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.atom.AtomManager;
import app.upload.model.FileUploadInfo;
import app.upload.model.ReqUploadFileEntity;
import app.upload.model.UploadBatchEntity;
import app.upload.model.UploadUrlResponse;
import app.upload.util.FileMd5Utils;

import app.json.JsonUtil;
import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;

import tech.fenmeria.network.IKNetworkManager;

public class UploadManager {

    /**
     * Bound to the main looper. Every start, progress, success and error task in this package is
     * posted here, so UploadCallback methods run on the main thread even when upload is called
     * from elsewhere.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lets TokenRequestCallback and UploadTaskListener post through the handler of the manager
     * that started the upload.
     */
    public static Handler getHandler(UploadManager obj) {
        return obj.mainHandler;
    }

    @Deprecated
    public void uploadWithHeaders(String type, String filePath, HashMap<String, String> params,
                                  HashMap<String, String> headers, String opt,
                                  LegacyUploadCallback callback) {
        // Merged headers accumulate in the process-wide CommonParams map.
        if (headers != null) {
            CommonParams.getInstance().putHeaders(headers);
        }

        uploadWithParams(type, filePath, params, opt, callback);
    }

    @Deprecated
    public void uploadWithParams(String type, String filePath, HashMap<String, String> params,
                                 String opt,
                                 LegacyUploadCallback callback) {
        // A null params map gives an empty task. A missing "task" key gives null. upload treats
        // both as empty and generates a default.
        String task = params != null ? params.get("task") : "";
        upload(type, filePath, task, opt, callback);
    }

    @Deprecated
    public void upload(String type, String filePath, String task, String opt,
                       final LegacyUploadCallback callback) {
        // A null legacy callback stays null, so the null checks further down skip every dispatch.
        final UploadCallback uploadCallback = callback == null ? null : new
                LegacyUploadCallbackAdapter(this, callback);
        upload(type, filePath, task, opt, uploadCallback);
    }

    @Deprecated
    public void uploadWithHeaders(String type, String filePath, HashMap<String, String> params,
                                  HashMap<String, String> headers, String opt,
                                  UploadCallback callback) {
        if (headers != null) {
            CommonParams.getInstance().putHeaders(headers);
        }

        String task = params != null ? params.get("task") : "";
        upload(type, filePath, task, opt, callback);
    }

    public void upload(String type, String filePath, String task, String opt, final UploadCallback callback) {
        // Set through UploadClient.setUploadConfig. Without it nothing is sent.
        UploadConfig uploadConfig = UploadClient.getInstance().getUploadConfig();
        if (uploadConfig == null) { // 未初始化UploadConfig
            if (callback != null) {
                mainHandler.post(new ConfigNullErrorTask(this, callback));
            }
            return;
        }
        if (TextUtils.isEmpty(filePath)) { // 文件路径不能为空
            if (callback != null) {
                mainHandler.post(new EmptyPathErrorTask(this, callback));
            }
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) { // 文件不存在
            if (callback != null) {
                mainHandler.post(new FileNotFoundErrorTask(this, callback));
            }
            return;
        }
        UploadBatchEntity batchEntity = new UploadBatchEntity();

        ReqUploadFileEntity reqUploadFileEntity = new ReqUploadFileEntity();
        reqUploadFileEntity.filePath = file.getAbsolutePath();
        reqUploadFileEntity.type = type;
        reqUploadFileEntity.length = file.length();
        // Default task example: with app ID "app42" and a current time of 1000 ms, the task is
        // "app42/1000".
        task = TextUtils.isEmpty(task) ? uploadConfig.getAppID() + "/" +
                System.currentTimeMillis() : task;
        reqUploadFileEntity.task = task;
        reqUploadFileEntity.opt = opt != null ? opt : "";
        // The batch uid comes from AtomManager's device info, not from UploadConfig.getUid.
        batchEntity.uid = AtomManager.getInstance().getDeviceInfo().getUid();
        // Hashes the whole file before the token request, so its cost grows with file size.
        fillFileInfo(reqUploadFileEntity, file);
        ArrayList<ReqUploadFileEntity> entityList = new ArrayList<>();
        entityList.add(reqUploadFileEntity);
        batchEntity.entityList = entityList;


        //以下是发送请求逻辑
        HashMap<String, Object> hashMap = new HashMap<>();
        // Converts the entity list to JSON, then reparses it as FileUploadInfo objects under
        // "resource". Only type, length, md5, task and opt reach the request body.
        hashMap.put("resource", JsonUtil.parseList(toJsonArray(batchEntity.entityList).toString(), FileUploadInfo.class));


        RequestConfig config = new RequestConfig();
        // Adds the common params from AtomManager as query parameters. buildUrl throws if the
        // configured base URL is empty.
        config.reqUrl = buildUrl(uploadConfig.getBaseUrl(),
                CommonParams.getInstance().getHeaders());
        config.reqType = IKNetworkManager.REQ_TYPE.POST;
        config.buildType = IKNetworkManager.BUILD_TYPE.TEXT;
        config.reqBody = hashMap;
        ResponseParser responseParser = new ResponseParser<UploadUrlResponse>(UploadUrlResponse.class);
        IKNetworkManager instance = IKNetworkManager.getInstance();
        // The callback carries this manager, the caller's callback and the batch, so the response
        // handler can fill the entity and start the PUT.
        instance.request(config, responseParser, new TokenRequestCallback(this, callback, batchEntity));

    }


    /**
     * Returns null for a null or empty list. An entity that throws JSONException is logged and
     * skipped, and the rest are still added.
     */
    private JSONArray toJsonArray(List<ReqUploadFileEntity> uploadList) {
        JSONArray dataArray = null;
        if (uploadList != null && uploadList.size() > 0) {
            dataArray = new JSONArray();
            for (ReqUploadFileEntity entity : uploadList) {
                JSONObject dataObject = new JSONObject();
                try {
                    dataObject.put("type", entity.type);
                    dataObject.put("length", entity.length);
                    // The field named md5 carries the Base64 form of the MD5 bytes, not the hex
                    // form kept in realMd5.
                    dataObject.put("md5", entity.base64);
                    dataObject.put("task", entity.task);
                    dataObject.put("opt", entity.opt);
                    dataArray.put(dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataArray;
    }

    /**
     * Sets realMd5 to the hex MD5, which is later passed to onSuccess, and base64 to the unwrapped
     * Base64 of the same bytes. When md5Bytes is null, both fields are left unset.
     */
    private void fillFileInfo(final ReqUploadFileEntity reqUploadFileEntity, final File uploadFile) {
        byte[] md5Bytes = FileMd5Utils.md5Bytes(uploadFile);
        if (md5Bytes != null) {
            reqUploadFileEntity.realMd5 = FileMd5Utils.bytesToHex(md5Bytes);

            String base64 = "";
            try {
                // NO_WRAP keeps line breaks out of the value. If encoding throws, base64 stays an
                // empty string.
                base64 = Base64.encodeToString(md5Bytes, Base64.NO_WRAP);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            reqUploadFileEntity.base64 = base64;
        }

    }

    /**
     * Appends the non-null entries of each map as key=value pairs. For example, base "/p?a=1"
     * becomes "/p?a=1&", and with {k: "x y"} it becomes "/p?a=1&k=x+y". Base "/p" becomes "/p?"
     * and then "/p?k=x+y", while "/p?" is kept as it is. An empty base URL throws before any
     * parsing.
     */
    private String buildUrl(String baseUrl, Map<String, String>... paramsMapList) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuffer buffer = new StringBuffer();
        Uri uri = Uri.parse(baseUrl);
        // A base that already has query parameters gets "&" so the new pairs extend its query.
        if (uri.getQueryParameterNames().size() != 0) {
            buffer.append(baseUrl + "&");
        } else {
            // Safe to index because the empty-string case threw above. This avoids doubling a
            // trailing "?".
            if (baseUrl.charAt(baseUrl.length() - 1) != '?') {
                buffer.append(baseUrl + "?");
            } else {
                buffer.append(baseUrl);
            }
        }

        if (paramsMapList != null && paramsMapList.length > 0) {
            for (Map<String, String> paramsMap : paramsMapList) {
                if (paramsMap != null && paramsMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        if (entry.getValue() == null) {
                            continue;
                        }
                        String value = entry.getValue().toString();
                        // Adds "&" before every pair except the first one after "?" or the base's "&".
                        if (buffer.charAt(buffer.length() - 1) != '?' && buffer.charAt(buffer.length() - 1) != '&') {
                            buffer.append("&");
                        }
                        try {
                            // Only the value is URL-encoded, using UTF-8. The key is appended as
                            // given.
                            buffer.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }
}
