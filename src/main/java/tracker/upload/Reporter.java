/*
 * Declares the three outcome notifications (error, success and failure), each delivered to an
 * optional varargs list of send callbacks.
 */
package tracker.upload;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Reporter {

  void notifyError(
      @NonNull String message,
      @Nullable SendCallback... callbacks
  );

  void notifySuccess(
      @Nullable SendCallback... callbacks
  );

  void notifyFailure(
      @NonNull String message,
      @Nullable SendCallback... callbacks
  );
}
