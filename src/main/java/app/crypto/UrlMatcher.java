/*
 * Static predicates that decide which requests the interceptor rewrites. They check a host against
 * the configured target hosts, apply two rules that pair a host prefix with exact paths, and
 * compare two query parameters against this device's stored values. Every comparison uses the host
 * and encoded path as OkHttp parsed them.
 */
package app.crypto;

import android.text.TextUtils;

import app.atom.AtomManager;

import androidx.annotation.NonNull;

import okhttp3.HttpUrl;

/**
 * @description URL匹配器，用于判断URL是否符合需要进行加密处理的条件
 */
public class UrlMatcher {

    /**
     * 验证请求中的两个查询参数是否与本地设备信息一致
     * @param url 请求地址
     * @return 如果两者都一致，则返回true；否则返回false
     */
    public static boolean hasValidSession(@NonNull HttpUrl url) {
        final String user = url.queryParameter(EncodedStrings.UID_PARAM);
        final String device = url.queryParameter(EncodedStrings.DEVICE_ID_PARAM);
        // Local values come from the device info of the AtomManager singleton. A missing or empty
        // parameter fails the check before any comparison.
        final String localUser = AtomManager.getInstance().getDeviceInfo().getImsi();
        final String localDevice = AtomManager.getInstance().getDeviceInfo().getAndroidId();

        return !(user == null || user.isEmpty() || !user.equals(localUser))
                && !(device == null || device.isEmpty() || !device.equals(localDevice));
    }

    /**
     * 判断该URL的主机是否属于加密目标主机
     * @param url 请求地址
     * @return 如果需要加密，则返回true；否则返回false
     */
    public static boolean isTargetHost(@NonNull HttpUrl url) {
        String host = url.host();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // DOMAIN_MAIN may appear anywhere in the host, so any host containing it qualifies, while
        // the three named hosts must match exactly.
        return host.contains(EncodedStrings.DOMAIN_MAIN)
                || host.equals(EncodedStrings.HOST_A)
                || host.equals(EncodedStrings.HOST_B)
                || host.equals(EncodedStrings.HOST_C);
    }

    /**
     * 判断该URL的主机前缀是否匹配，且路径等于 PATH_C
     * @param url 请求地址
     * @return 如果匹配，则返回true；否则返回false
     */
    public static boolean isPathCUrl(@NonNull HttpUrl url) {
        String host = url.host();
        String path = url.encodedPath();
        // The host must start with either prefix, and the path must equal PATH_C exactly, so a
        // trailing slash or an extra segment fails.
        return (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)
                && (host.startsWith(EncodedStrings.HOST_PREFIX_A) || host.startsWith(EncodedStrings.PATH_PREFIX_A)))
                && !TextUtils.isEmpty(path)
                && path.equals(EncodedStrings.PATH_C);
    }

    /**
     * 判断该URL的主机前缀是否匹配，且路径等于 PATH_A 或 PATH_B
     * @param url 请求地址
     * @return 如果匹配，则返回true；否则返回false
     */
    public static boolean isPathAOrBUrl(@NonNull HttpUrl url) {
        String host = url.host();
        String path = url.encodedPath();
        // Only hosts starting with HOST_PREFIX_B qualify here, and the encoded path must equal one
        // of the two fixed paths.
        return !TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(path)
                && host.startsWith(EncodedStrings.HOST_PREFIX_B)
                && !TextUtils.isEmpty(path)
                && (path.equals(EncodedStrings.PATH_A) || path.equals(EncodedStrings.PATH_B));

    }
}
