/*
 * Receives the outcome of parsing a response body and forwards it to the original request's
 * listener. The code comes from the waiter, and the reason text is one of two fixed prefixes.
 */
package app.conn.message;

import androidx.annotation.NonNull;

import codec.Utils;

import frame.decode.Packet;

import m.a.g.c.c.h.busbuf.BusBufCallback;

import org.json.JSONObject;

public class ResponseListener implements BusBufCallback {

  public final ResponseWaiter owner;
  public final Packet request;
  /**
   * ResponseWaiter passes the response packet as request and its rescode (or ERROR_CODE) as seq.
   */
  public final int seq;

  public ResponseListener(ResponseWaiter owner, Packet request, int seq) {
    this.owner = owner;
    this.request = request;
    this.seq = seq;
  }

  @Override
  public void onObject(@NonNull JSONObject data) {
    String reason;
    // The reason text is chosen by Utils.isFrameType on the response packet, not by the parse
    // outcome.
    if (Utils.isFrameType(request)) {
      reason = "成功";
    } else {
      reason = "失败";
    }
    // Reports the parsed object with the code.
    owner.sendRequest.listener.onResult(seq, reason, data);
  }

  @Override
  public void onError(@NonNull String error) {
    String reason;
    if (Utils.isFrameType(request)) {
      reason = "成功：" + error;
    } else {
      reason = "失败：" + error;
    }
    // On a parse error the error text is appended to the reason and no object is passed.
    owner.sendRequest.listener.onResult(seq, reason, null);
  }
}
