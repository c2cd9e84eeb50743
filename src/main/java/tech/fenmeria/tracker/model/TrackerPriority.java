package tech.fenmeria.tracker.model;

import androidx.annotation.NonNull;

/**
 * The priority of a tracking event: each has its own storage and flush schedule, and is sent as
 * md_priority.
 */
public enum TrackerPriority {
    Core("core"),
    Important("important"),
    Normal("normal");

    @NonNull
    public final String level;

    TrackerPriority(@NonNull String level) {
        this.level = level;
    }

    @NonNull
    public String getLevelString() {
        return level;
    }
}
