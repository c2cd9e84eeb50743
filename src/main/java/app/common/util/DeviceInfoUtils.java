/*
 * Builds signed URLs and query parameters from device identifiers. signUrl appends a sign and an
 * expiry time t, both derived from a fixed MD5 salt and the URL path. ensureSignedUrl decodes a
 * URL and re-signs it only when sign or t is missing or t has passed. buildDeviceParams joins
 * IMEI, Android ID, OAID and MAC values, mostly as MD5 hex, into a "&key=value" string.
 * getMacAddress chooses one of three MAC lookups by SDK level. Each method first consults the
 * patch proxy and returns the proxy's result when isSupported is true.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.atom.AtomManager;
import d.app.core.base.utils.AppContext;

public class DeviceInfoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String ensureSignedUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 8118, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // The URL is decoded first, so an encoded URL is checked and returned in decoded form.
            // If decoding fails, the input is kept unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Values that are not HTTP or HTTPS URLs are returned as they are, without a signature.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return url;
        }
        // baseUrl drops the whole query string, so re-signing discards any other parameters along
        // with the old sign and t.
        String baseUrl = url.split("\\?")[0];
        Uri uri = Uri.parse(url);
        String sign = uri.getQueryParameter("sign");
        String t = uri.getQueryParameter("t");
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(t)) {
            return signUrl(baseUrl);
        }
        long longT = 0;
        try {
            // t is in seconds and is compared in milliseconds. For example, t=1700000000 becomes
            // 1700000000000 ms against the current time. If t cannot be parsed, longT stays 0,
            // which always counts as expired and forces a re-sign.
            longT = Long.parseLong(t);
        } catch (NumberFormatException e) {
        }
        // Re-sign once the existing signature has expired
        return longT * 1000 <= System.currentTimeMillis() ? signUrl(baseUrl) : url;
    }

    public static String md5(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 8125, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null or empty input returns "" instead of a hash.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] secretBytes = md.digest(content.getBytes());
            String md5code = new BigInteger(1, secretBytes).toString(16);
            // BigInteger with signum 1 reads the 16 digest bytes as unsigned, but toString(16)
            // drops leading zeros. This loop pads the result back to 32 hex digits; for example, a
            // 30-digit result gets two leading "0"s.
            int padding = 32 - md5code.length();
            for (int i = 0; i < padding; i++) {
                md5code = "0" + md5code;
            }
            return md5code;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
    }

    public static String signUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 8117, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder("eGlhbmd5dWU6WElBTkdZVUU");
        sb.append("#");
        sb.append("5cd9945b2d1f2ee1");
        // The salt is hex digits 8 to 23 of the MD5 of two fixed pieces joined by "#". It is the
        // same on every call.
        String salt = md5(sb.toString()).substring(8, 24);
        Uri uri = Uri.parse(url);
        // Signature valid for one year
        long t = (System.currentTimeMillis() / 1000) + 31536000;
        // The sign is the MD5 of salt + path + t, so it covers only the path, not the host or the
        // query. For example, at 1,700,000,000 s, t = 1,731,536,000, because 31,536,000 s is 365
        // days.
        String sign = md5(salt + uri.getPath() + t);
        // The parameters are added after "?", so the URL passed in should have no query string.
        // ensureSignedUrl passes a baseUrl that has already been stripped of its query.
        return ("" + uri.toString()) + "?sign=" + sign + "&t=" + t;
    }

    public static String getMacAddress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8121, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String mac = "";
        // Below SDK 23 the MAC comes from WifiInfo. At exactly 23 it is read from the sysfs file.
        // At 24 and above, the network interfaces are scanned.
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacFromWifi();
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            mac = getWlanMacFromFile();
        } else if (Build.VERSION.SDK_INT >= 24) {
            mac = getMacFromNetworkInterface();
        }
        // The first two lookups can return null, so null or empty is turned into "". This lets
        // buildDeviceParams call replace and toUpperCase on the result.
        return TextUtils.isEmpty(mac) ? "" : mac;
    }

    public static String getWlanMacFromFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8123, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String macAddress = null;
        String[] cmd = {"cat /sys/class/net/wlan0/address"};
        String strLine = "";
        try {
            // Runs cat in a child process and keeps only the first output line, trimmed. It
            // returns null if there is no output or if exec throws.
            Process process = Runtime.getRuntime().exec(cmd[0]);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (strLine != null) {
                strLine = input.readLine();
                if (strLine != null) {
                    macAddress = strLine.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    public static String getMacFromWifi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8122, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The Wi-Fi service is taken from the application context. The method returns null when
        // connection info is unavailable; otherwise it returns the reported MAC in upper case.
        WifiManager wifiManager = (WifiManager) AppContext.getApplication().getApplicationContext().getSystemService("wifi");
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiInfo == null) {
            return null;
        }
        String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    public static String getMacFromNetworkInterface() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8124, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 (in any case) is used. If there is no such
                // interface, or any exception occurs, "" is returned.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits plus ":". For example, bytes
                        // 0x02 and 0xAB give "02:AB:", and the trailing colon is removed below.
                        res1.append(String.format("%02X:", Byte.valueOf(b)));
                    }
                    if (!TextUtils.isEmpty(res1)) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOaid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8116, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The OAID comes from AtomManager's device info. Null or empty is normalised to "".
        String oid = AtomManager.getInstance().getDeviceInfo().getOaid();
        if (TextUtils.isEmpty(oid)) {
            return "";
        }
        return oid;
    }

    @SuppressLint({"MissingPermission"})
    public static String getImei() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8119, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService("phone");
        String imei = "";
        try {
            // Before SDK 21, getDeviceId is used. Otherwise getImei(int) is called by reflection
            // for slots 0 and 1. Any exception, such as a missing method or a denied permission,
            // leaves imei as "".
            if (Build.VERSION.SDK_INT < 21) {
                imei = manager.getDeviceId();
            } else {
                Class<?> aClass = manager.getClass();
                Method m = aClass.getMethod("getImei", Integer.TYPE);
                String id1 = (String) m.invoke(manager, 0);
                String id2 = (String) m.invoke(manager, 1);
                String tempImei = "";
                // If only one slot reports a value, that value is used. If both do, "35…" wins
                // over "86…", and equal values pick id1.
                if (!TextUtils.isEmpty(id2)) {
                    tempImei = id2;
                }
                // Prefer the lexically smaller of the two slot IMEIs
                if (!TextUtils.isEmpty(id1)) {
                    if (TextUtils.isEmpty(id2) || id1.compareTo(id2) <= 0) {
                        tempImei = id1;
                    }
                }
                imei = tempImei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    public static String buildDeviceParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8126, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The string starts with "&" so it can be appended to an existing query. IMEI, Android ID
        // and OAID are hashed, and the raw OAID is sent as well. The MAC is hashed twice in upper
        // case: d_mac without colons and d_mac1 with them. A missing identifier gives an empty
        // value, such as "&d_imei=".
        return "&d_imei=" + md5(getImei()) + "&d_aid=" + md5(getAndroidId()) + "&d_oaid=" + getOaid() + "&d_oaidmd5=" + md5(getOaid()) + "&d_mac=" + md5(getMacAddress().replace(":", "").toUpperCase()) + "&d_mac1=" + md5(getMacAddress().toUpperCase()) + "&d_os=0";
    }

    public static String getAndroidId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8120, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Read from Settings.System under the "android_id" key. Null or empty becomes "".
        String androidId = Settings.System.getString(AppContext.getContentResolver(), "android_id");
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }
}
