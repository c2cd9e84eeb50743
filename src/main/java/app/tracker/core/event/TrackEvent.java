package app.tracker.core.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One tracking event: a JSON object that is stored and uploaded as one line.
 */
public class TrackEvent {
    @NonNull
    public final JsonObject content;

    public TrackEvent(@NonNull JsonObject content) {
        this.content = content;
    }

    @NonNull
    public String toJson() {
        return content.toString();
    }

    /**
     * Null for null or text that is not a JSON object.
     */
    @Nullable
    public static TrackEvent fromJson(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            return new TrackEvent(JsonParser.parseString(json).getAsJsonObject());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
