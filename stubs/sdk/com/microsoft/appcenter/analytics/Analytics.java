// Stand-in for App Center's Analytics (not usable from the registry here; called by its shrunk name): keeps the events
// tracked, by name with their properties. Nothing leaves the device.
package com.microsoft.appcenter.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Analytics {
    public static final Map<String, Map<String, String>> EVENTS = new ConcurrentHashMap<>();

    /** trackEvent */
    public static void a(String name, Map<String, String> properties) {
        EVENTS.put(name, properties);
    }
}
