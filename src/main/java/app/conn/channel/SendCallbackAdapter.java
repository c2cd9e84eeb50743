/*
 * Handles the write outcome for sendWithTimeout. A failed write is reported straight to the
 * listener. A successful write reports the send and arms the shared timer, whose task reports a
 * timeout only if no matching reply has claimed the shared flag first.
 */
package app.conn.channel;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import app.channel.response.ResponseCallback;
import app.channel.send.HeartbeatListener;
import app.channel.send.MessageSender;
import app.channel.send.SendCallback;
import frame.decode.Packet;
import m.a.g.c.c.h.retry.DelayedRunner;

public class SendCallbackAdapter implements SendCallback {

  public final ConnChannel channel;
  public final HeartbeatListener callback;
  public final DelayedRunner timer;
  public final AtomicBoolean responded;
  public final ResponseCallback<Packet> responseListener;

  public SendCallbackAdapter(ConnChannel connChannel, HeartbeatListener callback, DelayedRunner timer,
      AtomicBoolean responded,
      ResponseCallback<Packet> responseListener) {
    this.channel = connChannel;
    this.callback = callback;
    this.timer = timer;
    this.responded = responded;
    this.responseListener = responseListener;
  }

  @Override
  public void onFailure(int code, @NonNull String message) {
    MessageSender.deliverFailure(this.callback, code, message);
  }

  @Override
  public void onSuccess() {
    // The timer starts only after a successful write, so the timeout counts from send completion,
    // not from the sendWithTimeout call.
    this.timer.schedule(() -> {
      // Whichever of this task and the response handler sets the flag first wins; if a reply
      // already claimed it, nothing more happens.
      if (!this.responded.compareAndSet(false, true)) {
        return;
      }
      channel.removeResponseCallback(this.responseListener);
      MessageSender.deliverTimeout(this.callback);
    });
    MessageSender.notifySent(this.callback);
  }
}
