package app.core.common.lib.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the app's text at its designed size: the system font scale is not applied to the app's resources.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static Resources wrapResources(Resources resources) {
        if (resources != null && isConfigChanged(resources.getConfiguration())) {
            Configuration config = new Configuration(resources.getConfiguration());
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /** Whether the configuration's font scale differs from the designed one. */
    public static boolean isConfigChanged(Configuration config) {
        return config != null && config.fontScale != 1f;
    }
}
