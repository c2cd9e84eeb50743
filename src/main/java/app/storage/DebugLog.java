/*
 * Static wrappers send tracker log text to Logger2 under one fixed tag. The debug and trace
 * variants first read the current TrackerConfig and emit nothing when it is null or debugging is
 * off. The verbose, warning and info variants always log.
 */
package app.storage;

import app.log.Logger2;
import app.tracker.TrackerConfig;
import app.tracker.TrackerManager;

public class DebugLog {
    public static void logIfEnabled(String text) {
        TrackerConfig config = TrackerManager.getInstance().getConfig();
        if (config != null && config.isDebugEnabled()) {
            Logger2.debug("IKTracker", text);
        }
    }

    public static void logVerbose(String text) {
        Logger2.verbose("IKTracker", text);
    }

    public static void logWarning(String text) {
        Logger2.warn("IKTracker", text);
    }

    public static void logDetailIfEnabled(String text) {
        TrackerConfig config = TrackerManager.getInstance().getConfig();
        if (config != null && config.isDebugEnabled()) {
            Logger2.trace("IKTracker", text);
        }
    }

    public static void logInfo(String text) {
        Logger2.info("IKTracker", text);
    }
}
