package app.time.holder;

import androidx.annotation.RestrictTo;

import b.b.L;
import b.b.N;

import app.time.model.TimeConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConfigHolder {

    /**
     * Volatile so a config stored from the fetch callback is seen by readers on other threads.
     * Null until the first success.
     */
    public volatile TimeConfig config;

    @N
    public TimeConfig getConfig() {
        return config;
    }

    public void setConfig(@L TimeConfig config) {
        this.config = config;
    }

}
