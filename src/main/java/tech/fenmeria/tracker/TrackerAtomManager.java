package tech.fenmeria.tracker;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import app.atom.AtomManager;

/**
 * The tracker's access to the atom: makes sure the atom holds a context, and gives the atom
 * parameters that each upload carries in its query.
 */
public class TrackerAtomManager {
    public static final TrackerAtomManager INSTANCE = new TrackerAtomManager();

    @NonNull
    public static TrackerAtomManager getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Context context) {
        if (AtomManager.getInstance().getContext() == null) {
            AtomManager.getInstance().initWithoutSzlm(context);
        }
    }

    /** A fresh map on each call, so the caller may add to it. */
    @NonNull
    public Map<String, String> getAtomParams() {
        return AtomManager.getInstance().getDeviceInfo().getBaseParams();
    }
}
