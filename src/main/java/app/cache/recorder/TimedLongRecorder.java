/*
 * Holds long timestamps for a fixed time each. Each record adds the value to a reverse-ordered set
 * and schedules its removal on the supplied executor after expiry in unit. Reads and writes
 * synchronize on the instance, so they coordinate with the scheduled removal task.
 */
package app.cache.recorder;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import java.util.Optional;

public class TimedLongRecorder implements LongRecorder {

  /**
   * Reverse order makes first() the greatest timestamp.
   */
  public final SortedSet<Long> timestamps = new TreeSet<>(Collections.reverseOrder());
  public final long expiry;
  public final TimeUnit unit;
  public final ScheduledExecutorService scheduler;

  public TimedLongRecorder(
      long expiry, @NonNull TimeUnit unit, @NonNull ScheduledExecutorService scheduler) {
    this.expiry = expiry;
    this.unit = unit;
    this.scheduler = scheduler;
  }

  /**
   * Runs on the scheduler thread; synchronized so it does not race record or peekLatest.
   */
  private synchronized void removeExpired(@NonNull Long timestamp) {
    timestamps.remove(timestamp);
  }

  @Override
  public synchronized void record(@NonNull Long timestamp) {
    timestamps.add(timestamp);
    // Each record schedules its own removal. If a value is recorded twice, the set holds it once
    // and the earlier scheduled removal takes it out. clear does not cancel pending tasks; those
    // later remove values that are already gone.
    scheduler.schedule(
        () -> TimedLongRecorder.this.removeExpired(timestamp), expiry, unit);
  }

  @Override
  public synchronized void clear() {
    timestamps.clear();
  }

  /**
   * Returns the greatest timestamp that has not yet expired or been cleared.
   */
  @Override
  public synchronized @NonNull Optional<Long> peekLatest() {
    if (timestamps.isEmpty()) {
      return Optional.empty();
    }
    return Optional.of(timestamps.first());
  }

  @Override
  public synchronized boolean contains(@NonNull Long timestamp) {
    return timestamps.contains(timestamp);
  }
}
