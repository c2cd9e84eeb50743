package app.auth.task;

import com.unikuwei.mianmi.account.shield.ResultListener;

import app.json.JsonUtil;
import app.auth.util.LogUtil;

import org.json.JSONObject;

/**
 * Handles the SDK's JSON result for one auth attempt. The stored context fields go unchanged to
 * either the access-code exchange or the failure report.
 */
public class AuthResultListener implements ResultListener {
    public final AuthTask task;
    public final String appId;
    public final int type;
    public final long startTime;
    public final long endTime;
    public final long timeout;
    public final String sessionId;

    public AuthResultListener(AuthTask task, String appId, String sessionId, long startTime, long endTime, long timeout, int type) {
        this.task = task;
        this.appId = appId;
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeout =timeout;
        this.type = type;
    }

    /**
     * 解析认证结果：取得 accessCode 时继续处理，否则上报失败
     */
    @Override
    public void onResult(String jsonString) {
        try {
            JSONObject resultJson = new JSONObject(jsonString);

            // optInt yields 0 when resultCode is absent, so a result with no code is treated as
            // success and judged by its resultData.
            int code = resultJson.optInt("resultCode");
            String resultData = resultJson.optString("resultData");
            String MSG = resultJson.optString("resultMsg");

            // Only code 0, an object-shaped resultData and a non-empty accessCode lead to the
            // exchange. Every other case reports 2003 with the raw JSON.
            if (code == 0) {
                if (JsonUtil.isJsonObject(resultData)) {
                    JSONObject dataJson = new JSONObject(resultData);
                    String accessCode = dataJson.optString("accessCode");
                    // optString yields "" for a missing key, so an absent accessCode and an empty
                    // one both take the failure branch.
                    if (!accessCode.isEmpty())
                        AuthTask.exchangeAccessCode(task, appId, accessCode, "", sessionId, startTime, endTime, timeout);

                    else {
                        AuthTask.getReporter(task).reportFailure(
                                2003,
                                code,
                                jsonString,
                                MSG,
                                type,
                                appId,
                                startTime,
                                endTime,
                                timeout
                        );
                    }
                } else {
                    AuthTask.getReporter(task).reportFailure(
                            2003,
                            code,
                            jsonString,
                            MSG,
                            type,
                            appId,
                            startTime,
                            endTime,
                            timeout
                    );
                }
            } else {
                AuthTask.getReporter(task).reportFailure(
                        2003,
                        code,
                        jsonString,
                        MSG,
                        type,
                        appId,
                        startTime,
                        endTime,
                        timeout
                );
            }
        } catch (Exception e) {
            // Catches unparseable JSON and errors thrown by the exchange call alike. Both are
            // reported as 1014, with the exception class name as the message.
            e.printStackTrace();
            LogUtil.logError("ExceptionFenroNiaTask", "m" + "wo" + "C" + "UCC" + "A" + "uth Exception", e);
            AuthTask.getReporter(task).reportFailure(1014, 1014, "m" + "CUC" + "CAuth--E" + "x" + "ception_e=" + e.toString(), e.getClass().getSimpleName(), type, appId, startTime, endTime, timeout);
        }
    }
}
