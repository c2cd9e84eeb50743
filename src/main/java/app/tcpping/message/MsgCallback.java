/*
 * Receives the outcome of a sent message. onSuccess gets the response JSON, and onFailure gets an
 * error code with an optional cause and payload; both also get the message's sequence, and NO_OP
 * discards both.
 */
package app.tcpping.message;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface MsgCallback {
  int SUCCESS_CODE = 0;
  int UNKNOWN_CODE = - 1;
  int ERROR_1005 = 1005;
  int ERROR_1001 = 1001;
  int ERROR_1002 = 1002;
  int ERROR_1003 = 1003;
  int ERROR_1004 = 1004;
  int ERROR_2001 = 2001;
  int ERROR_2002 = 2002;
  int ERROR_2003 = 2003;
  int ERROR_2004 = 2004;
  int ERROR_2005 = 2005;

  MsgCallback NO_OP = new NoOpMsgCallback();

  void onFailure(int errcode, @Nullable Throwable error,
                 @Nullable JSONObject payload, long sequence);

  void onSuccess(@Nullable JSONObject response, long sequence);
}
