/*
 * Holds the latest fetched TimeConfig; the volatile field makes a config set on one thread visible
 * to readers on others without locking.
 */
package app.time.holder;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConfigHolder {

    public volatile TimeConfig config;

    @Nullable
    public TimeConfig getConfig() {
        return config;
    }

    public void setConfig(@NonNull TimeConfig config) {
        this.config = config;
    }

}
