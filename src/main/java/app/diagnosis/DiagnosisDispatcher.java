/*
 * Routes diagnosis push messages to log uploads. register hooks a handler into the push channel,
 * and dispatch keeps only messages whose type is "diagnosis". handleDiagnosis then chooses between
 * uploading a configured path and uploading the default client log. Every upload gets a
 * ReportingTaskCallback that reports the outcome under the message's task id.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.diagnosis.model.DiagnosisRequest;
import app.json.JsonUtil;
import app.logupload.LogUploadManager;
import app.logupload.UploadCallback;
import app.push.comm.LuBanComm;

import androidx.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import java.util.Optional;

import org.json.JSONObject;

public class DiagnosisDispatcher {

    public static final String DIAGNOSIS = "diagnosis";
    public static final String CLIENT_LOG = "client_log";
    public static final String BUS_BUF = "bus_buf";

    public static final String TYPE = "type";
    public static final String CLIENT_CONFIG = "client_config";
    public static final String CMD = "cmd";
    public static final String TASK_ID = "taskid";

    public static final String STATUS_SUCCESS = "0";
    public static final String STATUS_FAILURE = "1";

    public static void handle(JSONObject json) {
        DiagnosisDispatcher.dispatch(json);
    }

    public static void dispatch(@Nullable JSONObject json) {
        if (json == null) {
            return;
        }
        if (TextUtils.equals(DIAGNOSIS, json.optString(TYPE))) {
            handleDiagnosis(json);
        }
    }

    /**
     * A non-empty client_config wins over cmd, and optString yields "" for a missing key, so a
     * message with neither does nothing. Example: client_config
     * {"category":{"action":"upload","path":"/x"}} with taskid "t1" uploads only "/x" and reports
     * under "t1".
     */
    public static void handleDiagnosis(JSONObject json) {
        String configStr = json.optString(CLIENT_CONFIG);
        String taskId = json.optString(TASK_ID);
        if (!TextUtils.isEmpty(configStr)) {
            uploadConfig(taskId, configStr);
            return;
        }
        String cmd = json.optString(CMD);
        if (TextUtils.equals(cmd, CLIENT_LOG)) {
            reportClientLog(taskId);
        }

    }

    /**
     * Each call adds a new DiagnosisHandler instance to the push channel.
     */
    public static void register() {
        // 注册诊断推送的处理器
        LuBanComm.getInstance()
                .addListener(new DiagnosisHandler());
    }

    public static void reportClientLog(String taskId) {
        LogUploadManager.getInstance().uploadDefault(newTaskCallback(taskId, true));
    }

    public static void uploadConfig(String taskId, String configStr) {
        DiagnosisRequest request = JsonUtil.fromJson(configStr, DiagnosisRequest.class);
        // A null request or null category empties the Optional before the filter runs, and a
        // failed filter empties it too; the method then returns without uploading.
        Optional<String> pathOptional = Optional.ofNullable(request).map(new CategoryMapper())
                .filter(new UploadFilter())
                .map(new PathMapper());
        // 判断这个对象是否包含值
        if (!pathOptional.isPresent()) {
            return;
        }
        CopyOnWriteArraySet<String> pathSet = new CopyOnWriteArraySet<>();
        pathSet.add(pathOptional.get());
        LogUploadManager.getInstance().uploadLogs(pathSet, newTaskCallback(taskId, false));
    }

    /**
     * saveOnSuccess is true only for the default client log upload, so only that result is
     * confirmed after success.
     */
    public static UploadCallback newTaskCallback(String taskId, boolean saveOnSuccess) {
        return new ReportingTaskCallback(taskId, saveOnSuccess);
    }
}
