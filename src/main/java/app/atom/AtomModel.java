package app.atom;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device and session values that AtomManager collects, and the atom parameters built from them
 * that the requests carry (named as AtomManager logs them: lc, cv, cc, uid, sid, smid, oaid, ...).
 */
public class AtomModel {
    public String ikToken;
    public String cachedDeviceToken;
    public String clientVersion;
    public String countryCode;
    public String locale;
    public String networkType;
    public String wifiSsid;
    public String wifiBssid;
    public String imsi;
    public String imei;
    public String iccId;
    public String androidId;
    public String userAgent;
    public String osVersion;
    public String manufacturer;
    /** [0] uid, [1] sid */
    public String[] uidSid = new String[2];
    public String sdkTag;
    public String hostTag;
    public String smid;
    public String deviceModel;
    public String packageName;
    public String channelCode;
    public String signature;
    public String simSerial;
    public String serialCode;
    public String oaid;
    public String secretKey;
    public String appSecret;
    public String appKey;
    public String channel;
    public String deviceToken;
    public final Map<String, String> exParams = new ConcurrentHashMap<>();

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getSmid() {
        return smid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    public String getAfid() {
        return orEmpty(exParams.get("afid"));
    }

    public String getCountry() {
        return countryCode;
    }

    public String getRegion() {
        return countryCode;
    }

    /** The params' "cc" (the hot-fix config's fallback channel, the crash report's "cc号"). */
    public String getCc() {
        return countryCode == null ? "" : countryCode;
    }

    public String getCcNumber() {
        return getCc();
    }

    public String getLanguage() {
        return locale;
    }

    public String getLocale() {
        return locale;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getBrand() {
        return manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCv() {
        return clientVersion;
    }

    public String getVersionName() {
        return clientVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getImsi() {
        return imsi;
    }

    public String getAndroidId() {
        return androidId;
    }

    /** The IMEI where the system gives one, else the Android id. */
    public String getDeviceId() {
        return TextUtils.isEmpty(imei) ? androidId : imei;
    }

    public String getEncodedDeviceId() {
        return AtomManager.getInstance().hashString(orEmpty(getDeviceId()));
    }

    public String getAdId() {
        return oaid;
    }

    public String getClientId() {
        return smid;
    }

    /** The device-identifier SDK's id (app.device.IdentifierUtils' primary identifier). */
    public String getIdentifier() {
        return smid;
    }

    /** IdentifierUtils' fallback while the device-identifier SDK has given no id. */
    public String getBackupIdentifier() {
        return getDeviceId();
    }

    public String getUid() {
        return uidSid[0];
    }

    /** The uid under the name MainActivityCheckPrivacyUpdateResult reads. */
    public String getUserId() {
        return getUid();
    }

    public String getSessionId() {
        return uidSid[1];
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return ikToken;
    }

    public String getUploadUrlSuffix() {
        return orEmpty(exParams.get("upload_url_suffix"));
    }

    public String getOptionalExtra() {
        return orEmpty(exParams.get("optional_extra"));
    }

    /**
     * The atom parameters: only the values that are set, then the extra parameters. A fresh map each call, so a
     * caller may add to it.
     */
    /** The atom parameters under the name the upload client (m.a.upload.CommonParams) reads. */
    @NonNull
    public Map<String, String> getCommonParams() {
        return getBaseParams();
    }

    /** The server that the upload client (m.a.upload.UploadContextHelper) asks: the environment's service host. */
    @NonNull
    public String getBaseUrl() {
        return app.env.EnvironmentApi.getServiceUrl();
    }

    /** The atom parameters under the name the risk SDK's remote config fetch reads. */
    @NonNull
    public Map<String, String> getParams() {
        return getBaseParams();
    }

    @NonNull
    public Map<String, String> getBaseParams() {
        Map<String, String> params = new LinkedHashMap<>();
        put(params, "uid", uidSid[0]);
        put(params, "sid", uidSid[1]);
        put(params, "cv", clientVersion);
        put(params, "lc", locale);
        put(params, "cc", countryCode);
        put(params, "ua", userAgent);
        put(params, "osversion", osVersion);
        put(params, "conn", networkType);
        put(params, "smid", smid);
        put(params, "oaid", oaid);
        put(params, "aid", androidId);
        put(params, "devi", imei);
        put(params, "imsi", imsi);
        put(params, "icc", iccId);
        put(params, "mtxid", wifiBssid);
        put(params, "channel", channel);
        params.putAll(exParams);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /** The atom parameters as a URL query, each value percent-encoded. */
    @NonNull
    public String toUrlParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : getBaseParams().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The same query (the web pages append it to their URLs). */
    @NonNull
    public String toQueryString() {
        return toUrlParams();
    }

    @NonNull
    public String getAtomParams() {
        return toUrlParams();
    }
}
