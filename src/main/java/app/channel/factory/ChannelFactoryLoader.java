/*
 * Discovers channel factory implementations through ServiceLoader and wraps each in a
 * ChannelBuilder keyed by its type string. The result is cached in a static map. Lookups load
 * lazily on first use, and the load runs under the class lock with a re-check so concurrent
 * callers load only once.
 */
package app.channel.factory;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import frame.decode.Packet;
import app.log.Logger;

import tech.fenmeria.comm.conn.channel.factory.AHChannelFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ChannelFactoryLoader {

    public static final String TAG = "NovaChannelFactoryLoader";

    /**
     * Null or empty means not loaded yet; getFactories only ever stores a non-empty unmodifiable
     * map here.
     */
    public static Map<String, ChannelBuilder> channelFactories;

    @Nullable
    @CheckResult
    public static ChannelBuilder getFactory(@NonNull String type) {
        final Map<String, ChannelBuilder> factories = channelFactories;

        // lazy load
        if (factories == null || factories.isEmpty()) {
            return getFactories().get(type);
        }
        return factories.get(type);
    }

    @NonNull
    @CheckResult
    public static Map<String, ChannelBuilder> getFactories() {
        final Map<String, ChannelBuilder> factories = channelFactories;
        if (factories != null && !factories.isEmpty()) {
            return factories;
        }
        synchronized (ChannelFactoryLoader.class) {
            final Map<String, ChannelBuilder> factories_ = channelFactories;
            if (factories_ == null || factories_.isEmpty()) {
                final Map<String, ChannelBuilder> loaded = loadFactories();
                // An empty result is returned but not cached, so the next call runs ServiceLoader
                // again, and the caller gets a modifiable empty HashMap.
                if (!loaded.isEmpty()) {
                    final Map<String, ChannelBuilder> unmodifiable = Collections.unmodifiableMap(loaded);
                    channelFactories = unmodifiable;
                    return unmodifiable;
                }
                return loaded;
            }
            return factories_;
        }
    }

    @NonNull
    public static Set<String> getTypes() {
        return getFactories().keySet();
    }

    @NonNull
    public static Map<String, ChannelBuilder> loadFactories() {
        Map<String, ChannelBuilder> loaded = new HashMap<>();
        // A later factory with the same type overwrites an earlier one in the map, so the last one
        // ServiceLoader yields for a type wins.
        for (AHChannelFactory<Packet> factory : ServiceLoader.load(AHChannelFactory.class)) {
            if (factory == null) {
                continue;
            }
            Logger.log(TAG, String.format("load %s channel factory", factory.getType()), new Object[0]);
            loaded.put(factory.getType(), new ChannelBuilder(factory));
        }
        return loaded;
    }
}
