package app.tcpping.message;

import b.b.N;

import org.json.JSONObject;

/**
 * Ignores both outcomes. It is the shared MsgCallback.NO_OP for callers that need no result.
 */
public class NoOpMsgCallback implements MsgCallback {
  @Override public void onFailure(int errcode, @N Throwable error, @N JSONObject payload, long flags) {}
  @Override public void onSuccess(@N JSONObject payload, long flags) {}
}
