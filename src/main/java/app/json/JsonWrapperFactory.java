/*
 * Supplies JsonWrapper instances to JsonWrapper.factory; create builds a new one each call.
 */
package app.json;

import app.util.lazy.Provider;

public final class JsonWrapperFactory extends Provider<JsonWrapper> {
    @Override
    public JsonWrapper create() {
        return new JsonWrapper();
    }
}
