/*
 * Adapts an ExpiringStore to the Recorder interface. Every record call stores the value with the
 * one ttl and unit fixed at construction. contains and clear pass straight through to the store,
 * and each method is synchronized on this wrapper.
 */
package app.cache.recorder;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import m.a.g.c.c.h.expiry.ExpiringStore;

public class ExpiringRecorder<T> implements Recorder<T> {

  public final ExpiringStore<T> delegate;
  public final long ttl;
  public final TimeUnit unit;

  public ExpiringRecorder(@NonNull ExpiringStore<T> delegate, long ttl, @NonNull TimeUnit unit) {
    this.delegate = delegate;
    this.ttl = ttl;
    this.unit = unit;
  }

  @Override
  public synchronized boolean contains(@NonNull T timestamp) {
    return delegate.contains(timestamp);
  }

  @Override
  public synchronized void clear() {
    delegate.clear();
  }

  /**
   * Recording the same value again calls put again with the same ttl and unit.
   */
  @Override
  public synchronized void record(@NonNull T timestamp) {
    delegate.put(timestamp, ttl, unit);
  }
}
