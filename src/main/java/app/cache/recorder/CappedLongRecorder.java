/*
 * Keeps a bounded set of long values ordered from largest to smallest. Recording adds the value
 * and, once the set holds more than capacity entries, drops the smallest one. The result is that
 * only the capacity largest distinct values survive. All public methods synchronize on the
 * instance.
 */
package app.cache.recorder;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import codec.Utils;

import java.util.Optional;

public class CappedLongRecorder implements LongRecorder {

  /**
   * Reverse order makes first() the greatest value and last() the smallest. Equal values are
   * stored once, so duplicates don't count toward capacity.
   */
  public final SortedSet<Long> values = new TreeSet<>(Collections.reverseOrder());
  public final int capacity;

  public CappedLongRecorder(int capacity) {
    // Capacity must be positive for the eviction check in record to leave at least one value.
    Utils.checkState(capacity > 0);
    this.capacity = capacity;
  }

  @Override
  public synchronized void record(@NonNull Long value) {
    values.add(value);
    // Add first, then trim, so a new value smaller than everything kept is itself evicted; with
    // capacity 2 holding {9, 5}, recording 3 gives {9, 5, 3} and then removes 3.
    if (values.size() > capacity) {
      Long remove = values.last();
      values.remove(remove);
    }
  }

  @Override
  public synchronized void clear() {
    values.clear();
  }

  @Override
  public synchronized boolean contains(@NonNull Long value) {
    return values.contains(value);
  }

  /**
   * Returns the greatest value held, not the most recently recorded one, or empty when nothing is
   * kept.
   */
  @Override
  public synchronized @NonNull Optional<Long> peekLatest() {
    if (values.isEmpty()) {
      return Optional.empty();
    }
    return Optional.of(values.first());
  }
}
