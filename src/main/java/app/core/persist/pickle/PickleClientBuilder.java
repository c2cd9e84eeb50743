/*
 * Collects a folder config and an optional serializer, then builds a PickleClient. Without a
 * serializer, the client gets a new PickleSerializer. The folder config is passed on as set, null
 * if it never was.
 */
package app.core.persist.pickle;

import app.core.persist.pickle.impl.PickleDirConfig;
import app.core.persist.pickle.impl.PickleSerializer;

public class PickleClientBuilder {
    private PickleDirConfig dirConfig;
    private PickleSerializer serializer;

    public PickleClientBuilder dirConfig(PickleDirConfig dirConfig) {
        this.dirConfig = dirConfig;
        return this;
    }

    public PickleClientBuilder serializer(PickleSerializer serializer) {
        this.serializer = serializer;
        return this;
    }

    public PickleClient build() {
        return new PickleClient(dirConfig, serializer == null ? new PickleSerializer() : serializer);
    }
}
