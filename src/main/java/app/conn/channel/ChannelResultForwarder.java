/*
 * Passes each connect outcome on to the caller's callback. For an error or a string failure, it
 * also records that outcome on the owning ConnChannel's event store as a fail or cancel event with
 * channel type, address, cause and cost. A success is only passed on, because ConnChannel records
 * success from the delegate's channel-open event.
 */
package app.conn.channel;

import androidx.annotation.NonNull;

import app.channel.CallbackUtils;
import app.channel.Channel;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;

public class ChannelResultForwarder implements Channel.ResultCallback {

  public final Channel.ResultCallback callback;public final ConnChannel channel;

  public ChannelResultForwarder(ConnChannel connChannel, Channel.ResultCallback resultCallback) {
    this.channel = connChannel;
    this.callback = resultCallback;
  }

  @Override
  public void onError(long cost, @NonNull Exception e) {
    // The caller hears first and the fail event is recorded after; the callback may be null, since
    // connect accepts a nullable one, and it reaches CallbackUtils as is.
    CallbackUtils.notifyFailure(this.callback, cost, e);
    ConnChannel conn = channel;
    conn.onConnectFail(new ConnectFail(conn.getType(), this.channel.getAddress(), e, cost));
  }

  @Override
  public void onFailure(long cost, @NonNull String message) {
    CallbackUtils.notifyMessage(this.callback, cost, message);
    ConnChannel conn = channel;
    // A string failure is recorded as a cancellation, not as a fail event.
    conn.onConnectCancel(new ConnectCancel(conn.getType(), channel.getAddress(), message, cost));
  }

  @Override
  public void onSuccess(long cost) {
    CallbackUtils.notifySuccess(this.callback, cost);
  }
}
