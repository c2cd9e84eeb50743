/*
 * Reports which JVM system proxy properties are configured, for attaching to network metrics. Each
 * protocol check reads a host and port property pair through isProxyPropertySet, and getProxyTypes
 * joins the names of the set ones with semicolons, for example "http;https".
 */
package app.metrics.proxy;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import java.util.LinkedList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProxyUtils {
    /**
     * True only when the host value is non-empty and the port parses to an integer other than -1.
     * A missing port becomes -1, so the result is false. A non-numeric port makes parseInt throw,
     * and the catch turns that into false. Empty property names are rejected with
     * IllegalArgumentException before any lookup.
     */
    public static boolean isProxyPropertySet(@NonNull String hostProperty, @NonNull String portProperty) {
        if (TextUtils.isEmpty(hostProperty) || TextUtils.isEmpty(portProperty)) {
            throw new IllegalArgumentException("参数不允许出现空值");
        }

        boolean propertySet = false;
        try {
            String hostValue = System.getProperty(hostProperty);
            String portValue = System.getProperty(portProperty);

            int port = Integer.parseInt(portValue == null ? "-1" : portValue);

            if (!TextUtils.isEmpty(hostValue) && port != -1) {
                propertySet = true;
            }
        } catch (Exception e) {
            //ignore
        }

        return propertySet;
    }

    public static boolean isFtpProxySet() {
        return isProxyPropertySet("ftp.proxyHost", "ftp.proxyPort");
    }

    public static boolean isHttpProxySet() {
        return isProxyPropertySet("http.proxyHost", "http.proxyPort");
    }

    public static boolean isHttpsProxySet() {
        return isProxyPropertySet("https.proxyHost", "https.proxyPort");
    }

    public static boolean isSocksProxySet() {
        return isProxyPropertySet("socksProxyHost", "socksProxyPort");
    }

    @NonNull
    public static String getProxyTypes() {
        LinkedList<String> proxyTypes = new LinkedList<>();
        if (ProxyUtils.isFtpProxySet()) {
            proxyTypes.add("ftp");
        }

        if (ProxyUtils.isHttpProxySet()) {
            proxyTypes.add("http");
        }

        if (ProxyUtils.isHttpsProxySet()) {
            proxyTypes.add("https");
        }

        if (ProxyUtils.isSocksProxySet()) {
            // The SOCKS pair is reported under the label "socket".
            proxyTypes.add("socket");
        }

        // With no proxies set the result is an empty string, never null, keeping the @NonNull
        // contract.
        if (proxyTypes.isEmpty()) {
            return "";
        }
        return TextUtils.join(";", proxyTypes);
    }
}
