/*
 * Registers and unregisters this device's push token with the backend. Each public call does its
 * work inside PushUtils.runAsync, where buildRequest (no user) or buildRequestWithUid builds a
 * POST JSON RequestConfig through buildRequestForUrl. Register calls then add a one-element "meta"
 * list with the push type and token before passing the config to IKNetworkManager with a logging
 * callback. URLs come from the shared PushFacade config plus its extras as query parameters.
 */
package app.push.register;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RestrictTo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.core.network.model.BaseResponse;
import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;
import app.json.JsonUtil;
import app.log.Logger2;
import app.push.core.PushFacade;
import app.push.log.PushLogger;
import app.push.util.DeviceInfoProvider;
import app.push.util.PushUtils;

import tech.fenmeria.network.IKNetworkManager;

public class RegisterHelper {
    public static final String TAG = "RegisterHelper";

    // ====================================== 无UID ==============================================

    public static void registerByDeviceId(Context context, int pushType, String token) {
        Log.d(TAG, String.format(Locale.US, "registerByDeviceId pushType = %d, token = %s", pushType, token));
        PushLogger.debug(TAG, String.format(Locale.US, "pushType = %d, token = %s", pushType, token));
        // The request, including the package lookup for the version code, is built inside the task
        // given to runAsync, not before it.
        PushUtils.runAsync(() -> {
            RequestConfig config = buildRequest(context);

            ArrayList<PushMeta> metaList = new ArrayList<>(1);
            metaList.add(new PushMeta(pushType, token));
            // "meta" is added after buildRequestForUrl returns, which relies on reqBody being the
            // mutable HashMap that method creates; the list always holds exactly one entry.
            config.reqBody.put("meta", metaList);

            IKNetworkManager.getInstance().request(config, new RegisterByDeviceIdCallback(pushType, token));
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void unRegisterByDeviceId(Context context) {
        PushUtils.runAsync(() -> {
            RequestConfig config = buildRequest(context);
            IKNetworkManager.getInstance().request(config, new ResponseParser(BaseResponse.class), new UnRegisterCallback());
        });
    }

    // ====================================== 有UID ==============================================

    public static void registerByUid(Context context, long uid, int pushType, String token) {
        // A zero or negative uid returns at once, so nothing is logged or sent.
        if (uid <= 0) {
            return;
        }

        Log.d(TAG, String.format(Locale.US, "uid = %d, pushType = %d, token = %s", uid, pushType, token));
        PushLogger.debug(TAG, String.format(Locale.US, "uid = %d, pushType = %d, token = %s", uid, pushType, token));

        PushUtils.runAsync(() -> {
            RequestConfig config = buildRequestWithUid(context, uid);

            ArrayList<PushMeta> metaList = new ArrayList<>(1);
            metaList.add(new PushMeta(pushType, token));
            config.reqBody.put("meta", metaList);

            IKNetworkManager.getInstance().request(config, new RegisterCallback(pushType, token, uid));
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void unRegisterByUid(Context context, long uid) {
        // Non-positive values return before anything is logged.
        if (uid <= 0) {
            return;
        }
        Log.d(TAG, "unRegister: uid = " + uid);
        PushUtils.runAsync(() -> {
            RequestConfig config = buildRequestWithUid(context, uid);
            // Unlike unRegisterByDeviceId, the result goes to UnRegisterLogCallback, which writes
            // to the Android log rather than Logger2.
            IKNetworkManager.getInstance().request(config, new ResponseParser(BaseResponse.class), new UnRegisterLogCallback());
        });
    }

    // =============================================================================================

    /**
     * Joins the parts of the version name into one number, padding every part after the first
     * that has a single digit with a leading zero (e.g. 1.2.10 -> 10210).
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // A null PackageManager yields 0, while any exception during lookup or parsing yields 1,
        // so a failure looks the same as a real version of 0 or 1.
        if (pm == null) {
            return 0;
        }
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            StringBuilder sb = new StringBuilder();
            // Example: "2.3.1" splits into 2, 3 and 1 and becomes "2" + "03" + "01" = 20301; parts
            // of two or more digits are kept as they are.
            String[] parts = versionName.split("\\.");
            for (int i = 0; i < parts.length; i++) {
                String s = parts[i];
                if (i == 0) {
                    sb.append(s);
                } else {
                    if (s.length() == 1) {
                        sb.append("0").append(s);
                    } else {
                        sb.append(s);
                    }
                }
            }
            // A non-numeric part, a null versionName, or a joined value beyond int range throws
            // and ends in the catch that returns 1.
            return Integer.parseInt(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static RequestConfig buildRequestWithUid(Context context, long uid) {

        // The base URL is getAppSecret() from the shared config, while buildRequest uses
        // getRegion(), so the uid and no-user requests can go to different URLs; both get the
        // config's extras appended.
        String reqUrl = appendParams(getConfig().getAppSecret(), getConfig().getExtras());
        RequestConfig config = buildRequestForUrl(context, reqUrl, uid);

        return config;
    }

    public static RequestConfig buildRequest(Context context) {
        String reqUrl = appendParams(getConfig().getRegion(), getConfig().getExtras());
        return buildRequestForUrl(context, reqUrl, 0);
    }

    public static RequestConfig buildRequestForUrl(Context context, String reqUrl, long uid) {
        RequestConfig config = new RequestConfig();
        config.reqUrl = reqUrl;
        config.reqType = IKNetworkManager.REQ_TYPE.POST;
        config.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", 2);
        params.put("app_id", getConfig().getChannelId());
        params.put("version", getVersionCode(context));
        params.put("model", Build.BRAND);
        // Any nonzero uid, negative included, is sent as a decimal string; buildRequest passes 0
        // so its body has no "id".
        if (uid != 0) {
            params.put("id", String.valueOf(uid));
        }
        params.put("device_id", getConfig().getAppId());
        // "rom" holds the device info builder serialized to a JSON string, with pushSupported set
        // to the 1 or 0 from isOppoPushSupported.
        DeviceInfoProvider.DeviceInfoBuilder deviceInfo = DeviceInfoProvider.newBuilder();
        deviceInfo.setPushSupported(isOppoPushSupported());
        params.put("rom", JsonUtil.toJson(deviceInfo));
        params.put("notify_enable", PushUtils.isNotifyEnabled(context) ? 1 : 0);
        PushLogger.error(TAG, "buildRequest reqBody:" + params);
        config.reqBody = params;
        return config;
    }

    /**
     * Returns 1 only when HeytapPushManager.isSupportPush() returns true, otherwise 0. The class
     * is reached by reflection, so this also runs without the OPPO SDK classes: a missing class or
     * method is logged at info level and gives 0.
     */
    public static int isOppoPushSupported() {
        int result = 0;
        try {
            Class heytapPushManagerClass = Class.forName("com.heytap.msp.push.HeytapPushManager");
            Method isSupportPushMethod = heytapPushManagerClass.getMethod("isSupportPush");
            Boolean isSupport = (Boolean) isSupportPushMethod.invoke(null);
            result = isSupport != null && isSupport ? 1 : 0;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger2.info(TAG, "isSupportOPush: 反射失败，未集成OPPO推送， " + e.getMessage());
        } catch (Exception e) {
            // Any other exception, such as a ClassCastException from a non-Boolean result, is
            // logged to both loggers and also gives 0.
            Logger2.error(TAG, "isSupportOPush: " + e.getMessage());
            PushLogger.error(TAG, "BuildProps isSupportOPush error:" + e.getMessage());
        }
        return result;
    }

    private static class PushMeta {
        public int push_type;
        public String token;

        public PushMeta(int pushType, String token) {
            this.push_type = pushType;
            this.token = token;
        }
    }

    /**
     * Appends the non-null entries of params to url as name=value pairs, URL-encoding values as
     * UTF-8 but not names. Example: a url with query a=1 and params {b: "x y"} gives url +
     * "&b=x+y"; a url with no query and no trailing '?' gets '?' first. With null params the
     * result still ends in the added '?' or '&'.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalAccessError("URL为空");
        }

        StringBuilder sb = new StringBuilder();

        Uri uri = Uri.parse(url);
        Set<String> paramList = uri.getQueryParameterNames();
        // Existing query parameters mean the next pair must follow '&'; without them a trailing
        // '?' is reused rather than doubled.
        if (paramList.size() != 0) {
            sb.append(url).append("&");
        } else {
            if (url.charAt(url.length() - 1) == '?')
                sb.append(url);
            else
                sb.append(url).append("?");
        }

        if (params == null) {
            return sb.toString();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                continue;
            }

            // A separator is added only between pairs, since right after the initial '?' or '&'
            // none is needed.
            if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append("&");
            }
            try {
                sb.append(name).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Reads the config from the PushFacade singleton on every call, so each request uses whatever
     * config is current when it is built.
     */
    public static PushFacade.PushConfig getConfig() {
        return PushFacade.getInstance().getPushConfig();
    }
}
