/*
 * Finds vendor push plugins on the classpath through ServiceLoader when an instance is built and
 * keeps them in a list. getInstance creates a shared instance lazily, so discovery runs on first
 * access. The constructor is public, so each direct construction repeats discovery into its own
 * list. getPlugins returns that live, mutable list.
 */
package app.push.core;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import app.push.log.PushLogger;

import tech.fenmeria.comm.protocol.VendorPushPlugin;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PushPluginLoader {
    public static final String TAG = "LubanComm-PushPlugin";

    public static PushPluginLoader getInstance() {
        // Double-checked locking. The volatile field publishes the fully built instance, and the
        // second check inside the lock keeps two racing threads from each running discovery.
        if (INSTANCE == null) {
            synchronized (PushPluginLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PushPluginLoader();
                }
            }
        }
        return INSTANCE;
    }

    public final List<VendorPushPlugin> plugins = new ArrayList<>();

    public PushPluginLoader() {
        this.loadPlugins();
    }

    public List<VendorPushPlugin> getPlugins() {
        return plugins;
    }

    public static volatile PushPluginLoader INSTANCE = null;

    private void loadPlugins() {
        // Clearing first makes discovery start from an empty list each time it runs. Each plugin
        // found is logged by name, and an empty result is logged too.
        plugins.clear();
        for (VendorPushPlugin p : ServiceLoader.load(VendorPushPlugin.class)) {
            PushLogger.error(TAG, String.format("\u6210\u529f\u52a0\u8f7d\u63a8\u9001\u6269\u5c55\u63d2\u4ef6\uff1a%s", p.name()));
            plugins.add(p);
        }

        if (plugins.isEmpty()) {
            PushLogger.error(TAG, "\u672a\u89c2\u5bdf\u5230\u6709\u63a8\u9001\u62d3\u5c55\u63d2\u4ef6\u96c6\u6210! \u53ea\u80fd\u4f7f\u7528\u957f\u94fe\u63a5\u63a8\u9001\u80fd\u529b");
        }
    }

}
