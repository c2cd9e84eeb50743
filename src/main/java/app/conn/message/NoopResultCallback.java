/*
 * ResultCallback that ignores both success and error.
 */
package app.conn.message;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NoopResultCallback implements ResultCallback {

  @Override
  public void onSuccess(JSONObject responseBody) {}

  @Override
  public void onError(int errorCode, @Nullable Throwable throwable) {}
}
