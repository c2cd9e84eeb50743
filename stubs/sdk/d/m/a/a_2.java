// Stand-in for the one-click phone login SDK (a carrier sign-in service that no registry serves). It plays the
// carrier for this device: the number is the SIM's line number (TelephonyManager), the carrier comes from the SIM
// operator, and the login token is that number encoded for the app's server, which reads it back. Codes as the
// app's code expects them: 1022 = init / pre-fetch success, 1000 = authorised, anything else = failure.
package d.m.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import d.m.a.e.d_2;
import d.m.a.e.e_2;
import d.m.a.e.h_2;

public class a_2 {
    public static final int CODE_SUCCESS = 1022;
    public static final int CODE_AUTHORISED = 1000;
    public static final int CODE_FAILED = 1023;

    private static final a_2 INSTANCE = new a_2();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private boolean debug;

    public static a_2 a() {
        return INSTANCE;
    }

    /** The SDK's version. */
    public String c(Context context) {
        return "stand-in-1.0";
    }

    public void i(boolean debug) {
        this.debug = debug;
    }

    /** Pre-initialisation: remembers the application. */
    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(Context context, String appId, e_2 listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        boolean ok = !TextUtils.isEmpty(appId);
        post(() -> listener.a(ok ? CODE_SUCCESS : CODE_FAILED, ok ? "init success" : "empty app id"));
    }

    /** The masked number and carrier of this device's SIM. */
    public void a(d_2 listener) {
        String number = lineNumber();
        if (number == null) {
            post(() -> listener.a(CODE_FAILED, appId == null ? "not initialised" : "no SIM number"));
            return;
        }
        try {
            String telecom = telecom();
            JSONObject info = new JSONObject()
                    .put("number", mask(number))
                    .put("telecom", telecom)
                    .put("protocolName", protocolName(telecom))
                    .put("protocolUrl", "https://carrier.example/protocol/" + telecom.toLowerCase());
            post(() -> listener.a(CODE_SUCCESS, info.toString()));
        } catch (JSONException e) {
            post(() -> listener.a(CODE_FAILED, e.getMessage()));
        }
    }

    /** The user's consent on the carrier's page, answered at once: a token for this device's number. */
    public void a(h_2 listener) {
        String number = lineNumber();
        if (number == null) {
            post(() -> listener.a(CODE_FAILED, "no SIM number"));
            return;
        }
        String token = Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        post(() -> listener.a(CODE_AUTHORISED, "{\"token\":\"" + token + "\"}"));
    }

    private String lineNumber() {
        if (context == null || appId == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException ignored) {
            // no permission to read the number: as a device without one
        }
        if (number == null) {
            return null;
        }
        number = number.replaceAll("[^0-9]", "");
        if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number.length() == 11 ? number : null;
    }

    private String telecom() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : String.valueOf(tm.getSimOperator());
        switch (operator) {
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "CMCC";
        }
    }

    private static String protocolName(String telecom) {
        switch (telecom) {
            case "CUCC":
                return "联通统一认证服务条款";
            case "CTCC":
                return "天翼账号服务与隐私协议";
            default:
                return "中国移动认证服务条款";
        }
    }

    private static String mask(String number) {
        return number.substring(0, 3) + "****" + number.substring(7);
    }

    private void post(Runnable task) {
        main.post(task);
    }
}
