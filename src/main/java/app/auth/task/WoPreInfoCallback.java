/*
 * Handles the JSON string result of a pre-fetch request made through the ResultListener interface.
 * A result code of 0 with non-empty resultData has its mobile and access code cached in
 * preferences and SdkGlobals, then reported to the session callback as 1022 with the server's
 * resultMsg. Other result codes, an empty resultData and exceptions are reported as failures (1023
 * or 1014) that include the session id, with the raw result string as detail for 1023.
 */
package app.auth.task;

import com.unikuwei.mianmi.account.shield.ResultListener;

import org.json.JSONObject;

import app.auth.SdkGlobals;
import app.json.JsonUtil;
import app.auth.util.LogUtil;
import app.auth.util.PrefsUtil;

public class WoPreInfoCallback implements ResultListener {
    public final String appId;
    public final int operatorType;
    public final long startTime;
    public final long endTime;
    public final long deadline;
    public final String sessionId;
    public final PreLoginSession owner;

    public WoPreInfoCallback(PreLoginSession readerCallback, String appId, int operatorType, long startTime, long endTime, long deadline, String sessionId) {
        this.owner = readerCallback;
        this.appId = appId;
        this.operatorType = operatorType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deadline = deadline;
        this.sessionId = sessionId;
    }

    @Override
    public void onResult(String resultString) {
        try {
            // The whole result is JSON text; a parse failure is caught below and reported as 1014.
            JSONObject resultJson = new JSONObject(resultString);
            // optInt returns 0 when resultCode is missing, so a result without that key takes the
            // success branch.
            int resultCode = resultJson.optInt("resultCode");
            // the result data carries the access code, so only the code is logged
            LogUtil.logObjects("ProcessFenroNiaLogger", new Object[]{"wo preinfo", resultCode});
            // optString yields an empty string for missing keys, which the emptiness check below
            // treats as failure.
            String resultData = resultJson.optString("resultData");
            String resultMsg = resultJson.optString("resultMsg");

            if (resultCode == 0) {
                // Only resultData is checked; mobile and accessCode are stored as optString
                // returns them, empty when absent.
                if (JsonUtil.isNotEmpty(resultData)) {
                    JSONObject dataJson = new JSONObject(resultData);
                    String mobile = dataJson.optString("mobile");
                   String accessCode = dataJson.optString("accessCode");
                    PrefsUtil.putString(PreLoginSession.getContext(owner), "number", mobile);
                    // Same key and 1800-second default as the other pre-info callback: 1800 gives
                    // an expiry 1,800,000 ms after the current time.
                    long cacheTime = PrefsUtil.getLong(PreLoginSession.getContext(owner), "cuccPreFlag", 1800L);
                    long expireTime = System.currentTimeMillis() + cacheTime * 1000L;
                    PrefsUtil.putLong(PreLoginSession.getContext(owner), "timeend", expireTime);
                    // Prefixed with appId, so appId "A" and code "B" store "AB".
                    PrefsUtil.putString(PreLoginSession.getContext(owner), "last_accessCode", this.appId + accessCode);
                    SdkGlobals.fakeMobile = mobile;
                    SdkGlobals.protocolName = "中国联通认证服务协议";
                    SdkGlobals.protocolUrl = "https://auth.wosms.cn/html/oauth/protocol2.html";
                    SdkGlobals.operatorName = "CUCC";
                    // Unlike the other pre-info callback, the success report passes the server's
                    // resultMsg as its second text.
                    PreLoginSession.getCallback(owner).report(1022, 1022, "预取号成功", resultMsg, this.operatorType, this.startTime, this.endTime, this.deadline);
                    return;
                } else {
                    // Zero result code but no resultData: reported as failure 1023 with the raw
                    // result string as detail.
                    PreLoginSession.getCallback(owner).report(1023, resultCode, resultString, resultMsg, this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
                    return;
                }
            }
            // Reached only for a nonzero resultCode, since both branches above return.
            PreLoginSession.getCallback(owner).report(1023, resultCode, resultString, resultMsg, this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ExceptionFenroNiaTask", "woPreInfo Exception", e);
            PreLoginSession.getCallback(owner).report(1014, 1014, "mOperatePreCUCC--Exception_e=" + e.toString(), e.getClass().getSimpleName(), this.operatorType, this.sessionId, this.startTime, this.endTime, this.deadline);
        }
    }
}
