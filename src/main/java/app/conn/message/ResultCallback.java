/*
 * Callback contract for a request outcome, with shared codes for error and timeout.
 */
package app.conn.message;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResultCallback {

  ResultCallback NOOP = new NoopResultCallback();
  /**
   * Reported when a response packet carries no rescode.
   */
  int ERROR_CODE = -1;
  /**
   * Reported by MessageSender's timeout task when no response came in time.
   */
  int TIMEOUT_CODE = 1001;

  void onSuccess(JSONObject responseBody);
  void onError(int errorCode, @Nullable Throwable throwable);
}
