/*
 * Value object describing one outbound message: command, JSON body, result listener and sending
 * options. The Builder fills defaults and gives each request a tag, "conn-msg-" plus a
 * process-wide counter, that a caller can override.
 */
package app.conn.message;

import app.push.comm.ResultCallback;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class SendRequest {

  @NonNull public final JSONObject body;
  @NonNull public final UInt16 command;
  /**
   * Volatile and not final so the listener can be swapped after the request is built and threads
   * reading it see the change.
   */
  @NonNull public volatile ResultCallback listener;
  public final String tag;
  public final int timeoutSeconds;
  public final int retries;
  public final int priority;
  public final boolean requiresResponse;

  /**
   * Note the parameter order: requiresResponse comes before retries and priority, unlike the field
   * order.
   */
  public SendRequest(
      @NonNull UInt16 command, @NonNull JSONObject body, @NonNull ResultCallback listener,
      String tag, int timeoutSeconds, boolean requiresResponse, int retries, int priority) {
    this.body = body;
    this.command = command;
    this.listener = listener;
    this.tag = tag;
    this.timeoutSeconds = timeoutSeconds;
    this.requiresResponse = requiresResponse;
    this.retries = retries;
    this.priority = priority;
  }

  public static Builder create(@NonNull UInt16 command, @NonNull JSONObject data) {
    return new Builder(command, data);
  }

  public static class Builder {

    /**
     * Static, so tags are numbered across every builder. After Integer.MAX_VALUE the counter wraps
     * to negative numbers.
     */
    public static final AtomicInteger counter = new AtomicInteger(0);

    @NonNull public final UInt16 command;
    @NonNull public final JSONObject body;
    public boolean requiresResponse = false;
    /**
     * Defaults when unset: 3 retries, a 10-second timeout, priority 1 and requiresResponse false.
     */
    public int retries = 3;
    public int timeoutSeconds = 10;
    public int priority = 1;
    public String tag;
    public ResultCallback listener;

    public Builder(@NonNull UInt16 command, @NonNull JSONObject body) {
      // A tag is drawn even when setTag later replaces it, so numbers can be skipped.
      this.tag = nextTag();
      this.command = command;
      this.body = body;
      listener = ResultCallback.NO_OP;
    }

    private String nextTag() {
      // The first builder gets "conn-msg-0", the next "conn-msg-1".
      return "conn-msg-" + counter.getAndIncrement();
    }

    /**
     * 该字段已经废弃
     */
    @Deprecated
    public Builder setRequiresResponse(boolean requiresResponse) {
      this.requiresResponse = requiresResponse;
      return this;
    }

    public Builder setTimeoutSeconds(int timeoutSeconds) {
      this.timeoutSeconds = timeoutSeconds;
      return this;
    }

    public Builder setRetries(int retries) {
      this.retries = retries;
      return this;
    }

    /**
     * The tag is what JsonIdMatcher.matchesId compares and SendCallback logs.
     */
    public Builder setTag(@NonNull String tag) {
      this.tag = tag;
      return this;
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    /**
     * Null is accepted here and passed to build unchanged. The default is ResultCallback.NO_OP.
     */
    public Builder setListener(ResultCallback callback) {
      this.listener = callback;
      return this;
    }

    /**
     * A timeoutSeconds of 0 or less means MessageSender schedules no timeout for this request.
     */
    public SendRequest build() {
      return new SendRequest(command, body, listener, tag, timeoutSeconds, requiresResponse, retries, priority);
    }
  }
}
