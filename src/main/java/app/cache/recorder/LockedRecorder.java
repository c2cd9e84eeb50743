/*
 * Wraps an ExpiringStore so that put and clear run synchronized on the wrapper. Unlike
 * ExpiringRecorder, each put supplies its own timeout and unit, and contains is not synchronized.
 */
package app.cache.recorder;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import m.a.g.c.c.h.expiry.ExpiringStore;

public class LockedRecorder<T> {

  public final ExpiringStore<T> delegate;

  public LockedRecorder(@NonNull ExpiringStore<T> delegate) {
    this.delegate = delegate;
  }

  public boolean contains(@NonNull T value) {
    return delegate.contains(value);
  }

  /**
   * The caller picks the timeout per value, passed unchanged to the store.
   */
  public synchronized void put(@NonNull T value, long timeout, @NonNull TimeUnit unit) {
    delegate.put(value, timeout, unit);
  }

  public synchronized void clear() {
    delegate.clear();
  }
}
