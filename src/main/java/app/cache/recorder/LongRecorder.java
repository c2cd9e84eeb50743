/*
 * Narrows Recorder to Long values and adds a read of the current top value without removing it.
 */
package app.cache.recorder;

import androidx.annotation.NonNull;

import java.util.Optional;

public interface LongRecorder extends Recorder<Long> {

  /**
   * The two implementations here return the greatest value held, or empty when none.
   */
  @NonNull Optional<Long> peekLatest();
}
