// Stand-in for the device-identifier SDK (cn.shuzilm.core), which no registry serves: a device service, not rebuilt.
// It answers each query at once, on the caller's thread, with an id derived from the device's ANDROID_ID and the
// package name (the same device and app always get the same id); before init() it answers null.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Main {
    private static volatile boolean initialized;
    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();

    private Main() {
    }

    public static void init(Context context, String apiKey) {
        initialized = true;
    }

    /** Sets one option; 0 means accepted. */
    public static int setConfig(String key, String value) {
        CONFIG.put(key, value);
        return 0;
    }

    /** The device id (smid). */
    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        listener.handler(initialized ? "D" + digest(context, "smid").substring(0, 40) : null);
    }

    /** The open anonymous device id (oaid). */
    public static void getOpenAnmsID(Context context, Listener listener) {
        String h = digest(context, "oaid");
        listener.handler(initialized ? h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
                + h.substring(16, 20) + "-" + h.substring(20, 32) : null);
    }

    private static String digest(Context context, String kind) {
        try {
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] d = MessageDigest.getInstance("SHA-1").digest((kind + ":" + aid + ":" + context.getPackageName())
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
