/*
 * Receives the outcome of one upload: success, or a failure or error with a message.
 */
package tracker.upload;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SendCallback {

  void onSuccess();

  void onFailure(
      @NonNull String message
  );

  void onError(
      @NonNull String message
  );
}
