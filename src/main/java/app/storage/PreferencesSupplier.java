/*
 * Opens the private "PreferenceStore" SharedPreferences file through TrackerManager's context; if
 * getContext returns null, the chained call throws NullPointerException.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracker.TrackerManager;
import java.util.function.Supplier;

public class PreferencesSupplier implements Supplier<SharedPreferences> {

    @Override
    public SharedPreferences get() {
        return TrackerManager.getInstance()
                .getContext()
                .getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
    }
}
