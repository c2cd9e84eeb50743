/*
 * Turns each finished upload into one status report through PushIssueReporter and drops start and
 * progress events. Success reports status "0" with the server response as content. Failure reports
 * "1" with an errorCode/errorMsg JSON placed as a string inside content. Only when saveOnSuccess
 * is set is the response then confirmed with the log upload manager, after the report.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.logupload.LogUploadManager;
import app.logupload.UploadCallback;
import app.push.log2.PushIssueReporter;

import com.google.gson.JsonObject;

public class ReportingTaskCallback implements UploadCallback {
    public final String taskId;

    public final boolean saveOnSuccess;

    public ReportingTaskCallback(String taskId, boolean saveOnSuccess) {
        this.taskId = taskId;
        this.saveOnSuccess = saveOnSuccess;
    }

    @Override
    public void onStart() {
        //ignore
    }

    @Override
    public void onProgress(long cur, long total) {
        //ignore
    }

    @Override
    public void onError(int errCode, String reason) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", errCode);
        json.addProperty("errorMsg", reason);
        reportStatus(false, resolveTaskId(taskId), json.toString());
    }

    @Override
    public void onSuccess(String response) {
        reportStatus(true, resolveTaskId(taskId), response);
        if (saveOnSuccess) {
            LogUploadManager.getInstance().confirmFetchResult(response);
        }
    }

    /**
     * An empty or null task id is replaced by the current time in milliseconds, taken when the
     * report is built.
     */
    private String resolveTaskId(String taskId) {
        return TextUtils.isEmpty(taskId) ? String.valueOf(System.currentTimeMillis()) : taskId;
    }

    private void reportStatus(boolean status, String taskId, String log) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status ? "0" : "1");
        json.addProperty("taskid", taskId);
        json.addProperty("content", log);
        PushIssueReporter.reportResult(json.toString());
    }
}
