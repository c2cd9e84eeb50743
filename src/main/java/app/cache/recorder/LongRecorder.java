package app.cache.recorder;

import androidx.annotation.NonNull;

import o.a.a.A;

/**
 * Recorder of longs that can also report its greatest recorded value.
 */
public interface LongRecorder extends Recorder<Long> {

  @NonNull A<Long> peekLatest();
}
