/*
 * Minimal contract for remembering values: record one, test membership, or forget all of them.
 */
package app.cache.recorder;

import androidx.annotation.NonNull;

public interface Recorder<T> {
  boolean contains(@NonNull T t);

  void clear();

  void record(@NonNull T t);
}
