package app.core.persist.pickle.impl;

import java.io.File;

/** The folder a pickle client keeps its files in. */
public class PickleDirConfig {
    public final File dir;

    public PickleDirConfig(File dir) {
        this.dir = dir;
    }
}
