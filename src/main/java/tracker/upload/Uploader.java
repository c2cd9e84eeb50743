/*
 * Sends tracked events to the configured upload URL as gzip-compressed, newline-separated text in
 * a POST body, and fans each outcome out to registered listeners and a per-call callback. The
 * three public entry points track, trackEntry and trackLines differ only in input type. Each
 * checks initialization and the enabled switch, encodes its input, and hands the bytes to send.
 * send builds the URL from atom parameters plus md_priority and posts it with a ResponseHandler,
 * which later reports back through notifySuccess or notifyFailure on this same instance.
 */
package tracker.upload;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.network.model.BaseResponse;
import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;
import app.tracker.TrackerConfig;
import app.tracker.TrackerManager;
import app.tracker.core.event.TrackEvent;
import tracker.storage2.StorageChunk;
import app.storage.GzipUtils;
import app.storage.UrlUtils;

import tech.fenmeria.network.IKNetworkManager;
import tech.fenmeria.tracker.TrackerAtomManager;
import tech.fenmeria.tracker.model.TrackerPriority;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Uploader implements Reporter {
  /**
   * Listeners here receive every outcome before the per-call callback. The copy-on-write set lets
   * the notify loops iterate while listeners are added or removed.
   */
  public final CopyOnWriteArraySet<SendCallback> listeners = new CopyOnWriteArraySet<>();
  /**
   * Starts enabled; when false, every send attempt fails at once through notifyFailure instead of
   * reaching the network.
   */
  public final AtomicBoolean enabled = new AtomicBoolean(true);


  public void setEnabled(boolean enabled) {
    this.enabled.set(enabled);
  }

  public boolean isEnabled() {
    return enabled.get();
  }

  public void addListener(@NonNull SendCallback callback) {
    listeners.add(callback);
  }

  public void removeListener(@NonNull SendCallback callback) {
    listeners.remove(callback);
  }

  private void send(@NonNull byte[] bytes,
                    @NonNull TrackerPriority priority,
                    @Nullable SendCallback callback) {
    TrackerManager manager = TrackerManager.getInstance();
    TrackerConfig config = manager.getConfig();

    // A null config is reported as the tracker not being initialized.
    if (config == null) {
      notifyFailure("iktrack has not been initialized!！无法发送埋点", callback);
      return;
    }

    if (!isEnabled()) {
      notifyFailure("开关未打开，无法发送埋点", callback);
      return;
    }

    Map<String, String> params = TrackerAtomManager.getInstance().getAtomParams();
    // 填充 md_priority 字段
    params.put("md_priority", priority.getLevelString());

    final String baseUploadUrl = config.getUploadUrl();
    String url = UrlUtils.buildUrlWithParams(
        baseUploadUrl,
        params
    );

    // A null result from buildUrlWithParams ends the send with a failure message that includes the
    // base URL.
    if (url == null) {
      notifyFailure("未获取到正确的url, url=null, baseUploadUrl=" + baseUploadUrl, callback);
      return;
    }

    RequestConfig req = new RequestConfig();
    req.reqUrl = url;
    req.reqType = IKNetworkManager.REQ_TYPE.POST;
    req.buildType = IKNetworkManager.BUILD_TYPE.BYTE;
    req.extInfo = new HashMap<>();
    // The compressed payload is passed under the extInfo key bytes, alongside the BYTE build type.
    req.extInfo.put("bytes", bytes);

    ResponseParser<BaseResponse> parser = new ResponseParser<>(BaseResponse.class);
    IKNetworkManager.getInstance().post(
        req,
        parser,
        new ResponseHandler(this, callback)
    );
  }

  public void track(
      @NonNull TrackEvent[] trackEvents,
      @NonNull TrackerPriority priority,
      @Nullable SendCallback callback
  ) {
    if (!TrackerManager.getInstance().isInitialized()) {
      notifyFailure("iktrack has not been initialized!！无法发送埋点", callback);
      return;
    }

    if (!isEnabled()) {
      notifyFailure("埋点发送开关未打开，无法发送埋点", callback);
      return;
    }

    send(
        encodeEvents(trackEvents),
        priority,
        callback
    );
  }

  /**
   * Encodes chunk.values() as lines, the same format trackLines produces.
   */
  public void trackEntry(
      @NonNull StorageChunk chunk,
      @NonNull TrackerPriority priority,
      @Nullable SendCallback callback
  ) {
    if (!TrackerManager.getInstance().isInitialized()) {
      notifyFailure("iktrack has not been initialized!！无法发送埋点", callback);
      return;
    }

    if (!isEnabled()) {
      notifyFailure("开关未打开，无法发送埋点", callback);
      return;
    }

    send(
        encodeLines(chunk.values()),
        priority,
        callback
    );
  }

  public void trackLines(
      @NonNull List<String> trackLines,
      @NonNull TrackerPriority priority,
      @Nullable SendCallback callback
  ) {
    if (!TrackerManager.getInstance().isInitialized()) {
      notifyFailure("iktrack has not been initialized!！无法发送埋点", callback);
      return;
    }

    if (!isEnabled()) {
      notifyFailure("开关未打开，无法发送埋点", callback);
      return;
    }

    send(
        encodeLines(trackLines),
        priority,
        callback
    );
  }

  @NonNull
  public static byte[] encodeLines(@NonNull List<String> entries) {
    StringBuilder builder = new StringBuilder();
    for (String entry : entries) {
      builder.append(entry).append("\n");
    }
    return GzipUtils.compress(
        builder
            .toString()
            .getBytes()
    );
  }

  @NonNull
  public static byte[] encodeEvents(@NonNull TrackEvent[] events) {
    return GzipUtils.compress(
        toJsonLines(events).getBytes()
    );
  }

  @NonNull
  public static String toJsonLines(@NonNull TrackEvent[] events) {
    if (events.length == 1 && events[0] != null)
      return events[0].toJson();

    StringBuilder builder = new StringBuilder();
    for (TrackEvent event : events) {
      if (event == null) {
        continue;
      }

      builder
          .append(event.toJson())
          .append("\n");
    }

    return builder.toString();
  }

  @Override
  public void notifyFailure(@NonNull String message, @Nullable SendCallback... callbacks) {
    for (SendCallback callback : listeners) {
      if (callback == null) {
        continue;
      }

      callback.onFailure(message);
    }

    if (callbacks != null) {
      for (SendCallback callback : callbacks) {
        if (callback == null) {
          continue;
        }

        callback.onFailure(message);
      }
    }
  }

  @Override
  public void notifyError(@NonNull String message, @Nullable SendCallback... callbacks) {
    for (SendCallback callback : listeners) {
      if (callback == null) {
        continue;
      }

      callback.onError(message);
    }

    if (callbacks != null) {
      for (SendCallback callback : callbacks) {
        if (callback == null) {
          continue;
        }

        callback.onError(message);
      }
    }
  }

  @Override
  public void notifySuccess(@Nullable SendCallback... callbacks) {
    for (SendCallback callback : listeners) {
      if (callback == null) {
        continue;
      }

      callback.onSuccess();
    }

    if (callbacks != null) {
      for (SendCallback callback : callbacks) {
        if (callback == null) {
          continue;
        }

        callback.onSuccess();
      }
    }
  }
}
