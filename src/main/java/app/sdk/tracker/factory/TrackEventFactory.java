package app.sdk.tracker.factory;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.storage.SessionManager;
import app.tracker.TrackerConfig;
import app.tracker.TrackerManager;
import app.tracker.core.event.TrackEvent;

/**
 * Builds a tracking event from a model object: the object's fields, the event id and type, the
 * time, the session, the page shown last (md_path, when asked for) and the basic values of the
 * tracker's config.
 */
public final class TrackEventFactory {
    private static final Gson GSON = new Gson();

    private TrackEventFactory() {
    }

    /**
     * Null when the object does not serialize to a JSON object.
     */
    @Nullable
    public static TrackEvent create(@NonNull Object object, @NonNull String eventName, @NonNull String eventType,
                                    boolean needMdPath) {
        JsonElement tree = GSON.toJsonTree(object);
        if (!tree.isJsonObject()) {
            return null;
        }
        JsonObject content = tree.getAsJsonObject();
        content.addProperty("md_eid", eventName);
        content.addProperty("md_etype", eventType);
        content.addProperty("md_time", System.currentTimeMillis());
        if (needMdPath) {
            content.addProperty("md_path", currentPath());
        }
        TrackerConfig config = TrackerManager.getInstance().getConfig();
        if (config != null) {
            content.addProperty("session_id", SessionManager.getSessionId());
            content.addProperty("uid", config.getUid());
            content.addProperty("cv", config.getCv());
            content.addProperty("channel", config.getChannel());
            content.addProperty("country", config.getCountry());
            content.addProperty("language", config.getLanguage());
            content.addProperty("network", config.getNetworkType());
            content.addProperty("model", config.getDeviceModel());
            content.addProperty("osversion", config.getOsVersion());
            Map<String, String> extras = config.getExtras();
            if (extras != null) {
                for (Map.Entry<String, String> e : extras.entrySet()) {
                    if (!content.has(e.getKey())) {
                        content.addProperty(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return new TrackEvent(content);
    }

    /** The class of the object shown last (SessionManager's keys are "class@hash"), or "". */
    @NonNull
    private static String currentPath() {
        List<String> shown;
        synchronized (SessionManager.activeObjects) {
            shown = new ArrayList<>(SessionManager.activeObjects);
        }
        if (shown.isEmpty() || TextUtils.isEmpty(shown.get(shown.size() - 1))) {
            return "";
        }
        String key = shown.get(shown.size() - 1);
        int at = key.lastIndexOf('@');
        return at < 0 ? key : key.substring(0, at);
    }
}
