/*
 * Handles the reply to a pre-fetch request made through the SDK CallBack interface. A zero status
 * whose JSON data holds both a fake mobile and an access code is cached in preferences and
 * SdkGlobals, then reported to the session callback with code 1022. Any other status, a reply
 * missing either field, or an exception is sent to the same callback as a failure (1023 or 1014)
 * that also carries the session id.
 */
package app.auth.task;

import com.sdk.base.api.CallBack;

import org.json.JSONObject;

import app.auth.SdkGlobals;
import app.json.JsonUtil;
import app.auth.util.LogUtil;
import app.auth.util.PrefsUtil;

public class CuccPreInfoCallback implements CallBack<Object> {
    public final String appId;
    public final int operatorType;
    public final long startTime;
    public final long endTime;
    public final long deadline;
    /**
     * Passed only to failure reports; the success report uses the overload without it.
     */
    public final String sessionId;
    /**
     * Session whose context receives every preference write and whose callback receives every
     * report.
     */
    public final PreLoginSession owner;

    public CuccPreInfoCallback(PreLoginSession readerCallback, String appId, int operatorType, long startTime, long endTime, long deadline, String sessionId) {
        this.owner = readerCallback;
        this.appId = appId;
        this.operatorType = operatorType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deadline = deadline;
        this.sessionId = sessionId;
    }

    @Override
    public void onFailed(int status, int code, String message, String seq) {
        // Failure path: first code 1023, with status, code, message and seq folded into the detail
        // string and the raw message passed as the second text.
        PreLoginSession.getCallback(owner).report(1023, code, "_code=" + status + "_msg=" + message + "_status=" + code + "_seq=" + seq, message, this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
    }

    @Override
    public void onSuccess(int status, String message, int code, Object data, String seq) {
        try {
            // the response carries the access code, so it is not logged
            LogUtil.logObjects("ProcessFenroNiaLogger", new Object[]{"cu preinfo", status, message, code, seq});
            if (status == 0) {
                // data.toString() is parsed as JSON; a null data or non-JSON text throws and ends
                // in the catch below as a 1014 report.
                JSONObject dataJson = new JSONObject(data.toString());
                String fakeMobile = dataJson.optString("fakeMobile");
                String accessCode = dataJson.optString("accessCode");
                // Both fields must be non-empty; a reply carrying only one is treated as a
                // failure, and its whole data goes into the detail.
                if (JsonUtil.isNotEmpty(fakeMobile) && JsonUtil.isNotEmpty(accessCode)) {
                    PrefsUtil.putString(PreLoginSession.getContext(owner), "number", fakeMobile);
                    // Cache lifetime in seconds, default 1800; 1800 * 1000 = 1,800,000 ms added to
                    // the current time gives the expiry stored under timeend.
                    long cacheTime = PrefsUtil.getLong(PreLoginSession.getContext(owner), "cuccPreFlag", 1800L);
                    long expireTime = System.currentTimeMillis() + cacheTime * 1000L;
                    PrefsUtil.putLong(PreLoginSession.getContext(owner), "timeend", expireTime);
                    // The access code is stored prefixed with appId, so appId "A" and code "B"
                    // store "AB".
                    PrefsUtil.putString(PreLoginSession.getContext(owner), "last_accessCode", this.appId + accessCode);
                    SdkGlobals.fakeMobile = fakeMobile;
                    SdkGlobals.protocolName = "中国联通认证服务协议";
                    SdkGlobals.protocolUrl = "https://auth.wosms.cn/html/oauth/protocol2.html";
                    SdkGlobals.operatorName = "CUCC";
                    // Success uses the report overload without sessionId.
                    PreLoginSession.getCallback(owner).report(1022, 1022, "预取号成功", "预取号成功", this.operatorType, this.startTime, this.endTime, this.deadline);
                } else {
                    PreLoginSession.getCallback(owner).report(1023, code, "_code=" + status + "_msg=" + message + "_status=" + code + "_response=" + data + "_seq=" + seq, message, this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
                }
            } else {
                PreLoginSession.getCallback(owner).report(1023, code, "_code=" + status + "_msg=" + message + "_status=" + code + "_response=" + data + "_seq=" + seq, message, this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ExceptionFenroNiaTask", "cuPreInfo Exception", e);
            PreLoginSession.getCallback(owner).report(1014, 1014, "mOperatePreCUCC--Exception_e=" + e.toString(), e.getClass().getSimpleName(), this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
        }
    }
}
