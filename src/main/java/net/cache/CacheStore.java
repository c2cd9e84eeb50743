package net.cache;

/**
 * Where a request keeps its cached answers, by key, value and the id that scopes them.
 */
public interface CacheStore<K, V, I> {
}
