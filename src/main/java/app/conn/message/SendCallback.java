/*
 * Send-phase callback given to ConnManager.send. Failures go straight to the request listener;
 * success is only logged, because the response result comes later through ResponseWaiter.
 */
package app.conn.message;

import androidx.annotation.Nullable;

import app.log.Logger;

import connection.ConnCallback;

import org.json.JSONObject;

public class SendCallback implements ConnCallback {

  public final MessageSender sender;
  public final SendRequest request;

  public SendCallback(MessageSender sender, SendRequest request) {
    this.sender = sender;
    this.request = request;
  }

  @Override
  public void onError(int code, @Nullable Throwable e, JSONObject obj) {
    // Reports an empty message when there is no throwable; getMessage() itself may still be null.
    request.listener.onResult(code, e == null ? "" : e.getMessage(), obj);
  }

  @Override
  public void onSuccess(JSONObject obj) {
    // Only the tag is logged; the listener hears nothing until a response or timeout.
    Logger.debug("SendEx", "发送成功, msg: " + request.tag);
  }
}
