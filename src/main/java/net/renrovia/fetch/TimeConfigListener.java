/*
 * Success-only listener that takes a TimeConfig and has no error path.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;

import app.time.model.TimeConfig;

public interface TimeConfigListener {
    void onSuccess(@NonNull TimeConfig timeConfig);
}
