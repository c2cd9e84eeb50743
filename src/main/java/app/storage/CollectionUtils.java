/*
 * Static helpers for null-tolerant emptiness checks and for building read-only, insertion-ordered
 * maps from Android Pair values.
 */
package app.storage;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class CollectionUtils {

    // This class is not instantiable.
    public CollectionUtils() {
        // Throwing here makes even reflective instantiation fail.
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(Collection<V> collection) {
        return isNullOrEmpty(collection);
    }

    public static <V> boolean isNullOrEmpty(Collection<V> collection) {
        return collection == null || collection.isEmpty();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(@NonNull Pair<K, V>... pairs) {
        // LinkedHashMap keeps the pairs in order; a repeated key keeps its first position but
        // takes the last value, so (a,1),(b,2),(a,3) gives {a=3, b=2}.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> pairOf(@NonNull K key, V value) {
        return Pair.create(key, value);
    }
}
