package tech.fenmeria.tracker.model;

import androidx.annotation.NonNull;

/**
 * The type of a tracking event, sent as its md_etype.
 */
public enum LogType {
    Visit("visit"),
    Action("action"),
    Quality("quality");

    @NonNull
    public final String name;

    LogType(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
