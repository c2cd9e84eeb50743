/*
 * Sends a request and waits for its response. send passes the command and body to the ConnManager
 * with a SendCallback for send failures, then dispatch registers a ResponseWaiter on the
 * connection. When timeoutSeconds is positive, dispatch also schedules a timeout task. The waiter
 * and the timeout task share an answered flag, so the request listener is told once, by whichever
 * comes first. The returned Disposable unregisters the waiter and cancels a pending timeout
 * without notifying the listener.
 */
package app.conn.message;

import androidx.annotation.NonNull;

import app.config5.ClientConfig;
import app.config5.ConfigurationManager;
import app.notify.single.NotifyListener;

import connection.ConnManager;
import connection.Connection;

import frame.decode.Packet;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class MessageSender {

  public static final String TAG = "SendEx";

  public final MessageMatcher matcher;
  public final ConnManager connection;
  /**
   * Despite its name, this holds the ClientConfig, whose executor runs the timeout tasks.
   */
  public final ClientConfig scheduler;
  /**
   * The connection is fetched once at construction and used for every later add and remove of a
   * listener.
   */
  public final Connection router;

  public MessageSender(ConnManager connection) {
    this(connection, JsonIdMatcher.INSTANCE);
  }

  public static MessageMatcher getMatcher(MessageSender sender) {
    return sender.matcher;
  }

  public static Connection getRouter(MessageSender sender) {
    return sender.router;
  }

  public MessageSender(ConnManager connection, MessageMatcher matcher) {
    this.matcher = matcher;
    this.connection = connection;
    scheduler = ConfigurationManager.getConfig();
    router = connection.getConnection();
  }

  @NonNull
  private Disposable sendWithTimeout(@NonNull SendRequest request) {
    // The packet returned by send is the one the waiter later matches responses against.
    Packet req = connection.send(
        request.command, request.body, new SendCallback(this, request));
    return dispatch(request, req);
  }

  public Disposable send(@NonNull SendRequest request) {
    return sendWithTimeout(request);
  }

  /**
   * The AtomicReference lets the waiter cancel the timeout future, which only exists after
   * scheduling. A response that arrives before set() finds null and skips the cancel, but the
   * answered flag still blocks a second report.
   */
  private Disposable dispatch(@NonNull SendRequest request, @NonNull Packet req) {
    // 添加发送监听器
    AtomicReference reference = new AtomicReference<>(null);
    ResponseWaiter listener = new ResponseWaiter(this, req, reference, request);
    // The waiter stays registered until a matching response arrives, the timeout fires or the
    // Disposable is cancelled. With timeoutSeconds 0 or less, only the first and last apply.
    router.addListener(listener);
    // 超时判定
    if (request.timeoutSeconds > 0) {
      // On timeout, the waiter is removed and TIMEOUT_CODE is reported unless the response came
      // first. The sent packet itself is not recalled.
      ScheduledFuture<?> timeoutFuture =
          scheduler.getExecutor().schedule(() -> {
            router.removeListener(listener);
            // Losing this race means the response was already reported, so the timeout stays
            // silent.
            if (listener.answered.compareAndSet(false, true)) {
              request.listener.onResult(
                  ResultCallback.TIMEOUT_CODE, "发送超时", null);
            }
          }, request.timeoutSeconds, TimeUnit.SECONDS);
      // Set after schedule returns, so read as null by a response that beats it.
      reference.set(timeoutFuture);
    }

    // Removing the listener again after an answer has no further effect beyond its own call; a
    // future that is already done is left alone.
    return Disposable.of(
        () -> {
          router.removeListener(listener);
          ScheduledFuture future = (ScheduledFuture) reference.get();
          if (future != null && !future.isDone()) {
            future.cancel(true);
          }
        });
  }
}
