/*
 * Implements both MsgCallback methods with empty bodies; MsgCallback.NO_OP is an instance of it,
 * for callers that ignore results.
 */
package app.tcpping.message;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NoOpMsgCallback implements MsgCallback {
  @Override public void onFailure(int errcode, @Nullable Throwable error, @Nullable JSONObject payload, long flags) {}
  @Override public void onSuccess(@Nullable JSONObject payload, long flags) {}
}
