package app.conn.channel;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import app.channel.response.ResponseCallback;
import app.channel.send.HeartbeatListener;
import app.channel.send.MessageSender;
import frame.decode.Packet;
import m.a.g.c.c.h.retry.DelayedRunner;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Completes a timed send when a packet with the same command as the request arrives. It shares the
 * responded flag and the timer with the matching SendCallbackAdapter.
 */
public class SendResponseHandler implements ResponseCallback<Packet> {

  public final Packet request;
  public final AtomicBoolean responded;
  public final DelayedRunner timer;
  public final HeartbeatListener callback;
  public final ConnChannel channel;

  public SendResponseHandler(ConnChannel connChannel, Packet message, AtomicBoolean responded,
      DelayedRunner timer, HeartbeatListener callback) {
    this.channel = connChannel;
    this.request = message;
    this.responded = responded;
    this.timer = timer;
    this.callback = callback;
  }

  @Override
  public void onResponse(@NonNull Packet message) {
    UInt16 cmd = this.request.cmd;
    // A request with a null command never matches, so only the timer can end such a send.
    if (cmd != null && cmd.equals(message.cmd)){
      // Claimed before unregistering, so the adapter's scheduled timeout task sees the reply and
      // delivers no timeout; a timeout that claimed it first wins and the reply is dropped.
      if (!responded.compareAndSet(false, true)) {
        return;
      }
      timer.cancel();
      channel.removeResponseCallback(this);
      MessageSender.deliverResponse(this.callback, message);
    }
  }
}
