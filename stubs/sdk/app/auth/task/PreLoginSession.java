// Stand-in for the one-click phone login SDK's pre-login session (the carrier sign-in service's inside, not served):
// its context and result callback, and the carrier's pre-fetch, which the one-click login stand-in (d.m.a) plays for
// this device: 1022 with the masked number, or 1023 with the reason.
package app.auth.task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.SdkGlobals;
import d.m.a.a_2;
import d.m.a.e.d_2;

public class PreLoginSession {
    public interface Callback {
        void report(int code, int innerCode, String message, String desc, int operatorType, String sessionId,
                    long startTime, long endTime, long deadline);

        void report(int code, int innerCode, String message, String desc, int operatorType,
                    long startTime, long endTime, long deadline);
    }

    private final Context context;
    private final Callback callback;

    public PreLoginSession(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static Context getContext(PreLoginSession session) {
        return session.context;
    }

    public static Callback getCallback(PreLoginSession session) {
        return session.callback;
    }

    public void startLogin(int operatorType, String sessionId, long startTime, long endTime, long deadline) {
        a_2.a().a((d_2) (code, result) -> {
            if (code != a_2.CODE_SUCCESS) {
                callback.report(1023, code, result, result, operatorType, sessionId, startTime, endTime, deadline);
                return;
            }
            try {
                JSONObject info = new JSONObject(result);
                SdkGlobals.fakeMobile = info.optString("number");
                SdkGlobals.operatorName = info.optString("telecom");
                SdkGlobals.protocolName = info.optString("protocolName");
                SdkGlobals.protocolUrl = info.optString("protocolUrl");
                callback.report(1022, 1022, "预取号成功", "预取号成功", operatorType, startTime, endTime, deadline);
            } catch (JSONException e) {
                callback.report(1014, 1014, e.toString(), e.getClass().getSimpleName(), operatorType, sessionId, startTime, endTime, deadline);
            }
        });
    }
}
