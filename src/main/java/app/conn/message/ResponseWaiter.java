/*
 * Listener registered for one sent request. It ignores packets the matcher does not pair with the
 * request. The first matching packet claims the answered flag shared with the timeout task,
 * cancels that task, and unregisters itself. It then hands the response JSON to the bus parser
 * with a ResponseListener that reports to the request's listener.
 */
package app.conn.message;

import androidx.annotation.NonNull;

import app.notify.single.NotifyListener;

import app.log.Logger;

import frame.decode.Packet;

import m.a.g.c.c.h.busbuf.BusBufCallback;
import m.a.g.c.c.h.busbuf.BusBufJsonParser;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class ResponseWaiter implements NotifyListener {

  public final MessageSender sender;
  /**
   * Filled by MessageSender.dispatch after the timeout is scheduled; stays null when no timeout
   * was set.
   */
  public final AtomicReference timeoutFuture;
  public final Packet request;
  public final SendRequest sendRequest;
  /**
   * Set by whichever of the response and the timeout comes first; only that one is reported.
   */
  public final AtomicBoolean answered = new AtomicBoolean(false);

  public ResponseWaiter(
      MessageSender sender, Packet request,
      AtomicReference timeoutFuture, SendRequest sendRequest) {
    this.sender = sender;
    this.request = request;
    this.timeoutFuture = timeoutFuture;
    this.sendRequest = sendRequest;
  }

  @Override
  public void onNotify(@NonNull Packet msg) {
    // 如果当前回包并非本请求对应的，则忽略
    if (!MessageSender.getMatcher(sender).matches(request, msg)) {
      return;
    }
    // The matcher check comes first so unrelated packets don't consume the flag. A second matching
    // packet, or one arriving after the timeout, is dropped here.
    if (!answered.compareAndSet(false, true)) {
      return;
    }
    Logger.debug("SendEx", "收到上行消息回包，数据为：" + msg);
    // 取消超时监听器
    ScheduledFuture future = (ScheduledFuture) timeoutFuture.get();
    // May be null if no timeout was set or it was not stored yet; the answered flag already stops
    // the timeout from reporting.
    if (future != null && !future.isDone()) {
      future.cancel(true);
    }
    // 取消发送消息监听器
    MessageSender.getRouter(sender).removeListener(this);
    // 回调
    JSONObject obj = msg.getTextObject();
    // Uses the unsigned rescode as the reported code, for example 200 when rescode is 200, or
    // ERROR_CODE (-1) when the packet has none.
    int seq =
        msg.rescode != null ? msg.rescode.unsignedValue() : ResultCallback.ERROR_CODE;
    BusBufCallback callback = new ResponseListener(this, msg, seq);
    // The parser decides whether ResponseListener gets onObject or onError.
    BusBufJsonParser.dispatchObject(obj, callback);
  }
}
