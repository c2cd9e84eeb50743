/*
 * Schedules periodic token refreshes on the main looper. start stores the requester and sends an
 * immediate WHAT_NORMAL message; RefreshHandler then runs the task and reschedules by message
 * code. Each task run asks the requester for a token with a fresh RefreshResultCallback, which may
 * switch the cadence. ControllableRefreshStrategy holds back start until an enable flag is set.
 */
package app.refresh;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.log.Logger2;

/**
 * 可回调接口，可以使用BaseRefreshStrategy实现
 */
public interface RefreshStrategy {
  /**
   * ServiceInfo中的刷新接口
   * @param callback token请求方
   */
  void start(@NonNull TokenRequester callback);

  /**
   * 停止计时任务
   */
  void stop();

  /**
   * BaseRefreshStrategy实现了当前回调接口，通过Handler控制Service刷新周期，并根据token刷新的成功与失败结果调整
   */
  class BaseRefreshStrategy implements RefreshStrategy {
    /**
     * volatile makes a write on one thread visible on any other, since results and the handler
     * need not share a thread.
     */
    public volatile boolean successful = false;
    public volatile long lastRequestTime = 0;
    public volatile long interval = 0;

    @NonNull
    public final Handler handler;
    public TokenRequester callback;

    public final Runnable refreshTask = () -> {
      // After stop the requester is null, so a task that still fires makes no request.
      if (callback == null) {
        return;
      }
      // Only the first run stamps the time, and RefreshResultCallback measures its 120 s failure
      // threshold from it.
      if (lastRequestTime == 0) {
        lastRequestTime = System.currentTimeMillis();
      }
      callback.requestToken(new RefreshResultCallback(BaseRefreshStrategy.this));
    };

    /**
     * In milliseconds: 3 s fast retry, 20 s slow retry, 10 min normal refresh, and 120 s of
     * failing before retries slow down.
     */
    public static final long MIN_INTERVAL = 3 * 1000;
    public static final long MID_INTERVAL = 20 * 1000;
    public static final long MAX_INTERVAL = 10 * 60 * 1000;
    public static final long FAILURE_THRESHOLD = 120 * 1000;

    public static final int WHAT_FAST = 0;
    public static final int WHAT_NORMAL = 1;
    public static final int WHAT_SLOW = 2;

    public static final String TAG = "ServiceInfo";
    public static final String INTERVAL_LOG_FORMAT = "当前Service更新频率 = %s s";

    // 供RefreshHandler与RefreshResultCallback读写状态
    public static long getInterval(BaseRefreshStrategy strategy) {
      return strategy.interval;
    }

    public static Runnable getRefreshTask(BaseRefreshStrategy strategy) {
      return strategy.refreshTask;
    }

    public static boolean isSuccessful(BaseRefreshStrategy strategy) {
      return strategy.successful;
    }

    public static Handler getHandler(BaseRefreshStrategy strategy) {
      return strategy.handler;
    }

    public static long getLastRequestTime(BaseRefreshStrategy strategy) {
      return strategy.lastRequestTime;
    }

    public static long setInterval(BaseRefreshStrategy strategy, long interval) {
      strategy.interval = interval;
      return interval;
    }

    public static boolean setSuccessful(BaseRefreshStrategy strategy, boolean successful) {
      strategy.successful = successful;
      return successful;
    }

    @NonNull
    private Handler createHandler() {
      return new RefreshHandler(this, Looper.getMainLooper());
    }

    public BaseRefreshStrategy() {
      this.handler = createHandler();
    }

    @Override
    public void start(@NonNull TokenRequester callback) {
      this.callback = callback;
      // Clearing first keeps a repeated start from running two loops; the WHAT_NORMAL message
      // fires at once and makes the first request immediately.
      handler.removeCallbacksAndMessages(null);
      handler.sendEmptyMessage(WHAT_NORMAL);
    }

    @Override
    public void stop() {
      // Does not reset successful, lastRequestTime or interval, so a later start resumes with
      // them.
      handler.removeCallbacksAndMessages(null);
      callback = null;
    }
  }

  /**
   * 可控制开关的实现类，内部通过改写父类的start和stop实现开关功能
   */
  class ControllableRefreshStrategy extends BaseRefreshStrategy {
    /**
     * Defaults to false, so start only records the requester until setEnable(true).
     */
    public volatile boolean enabled;
    public static final String TAG2 = "IkServiceInfo#ControllableRefreshStrategy";
    public volatile TokenRequester pendingCallback;

    public void setEnable(boolean enable) {
      Logger2.e(TAG2, "setEnable: " + enable);
      enabled = enable;

      TokenRequester callback = pendingCallback;

      // Enabling with a recorded requester restarts the loop, so each setEnable(true) makes an
      // immediate request; disabling stops the loop but keeps pendingCallback.
      if (enable && callback != null) {
        start(callback);
      }

      if (!enable && callback != null) {
        stop();
      }
    }

    @Override
    public void start(@NonNull TokenRequester callback) {
      this.pendingCallback = callback;
      if (enabled) {
        super.start(callback);
      }
    }

    @Override
    public void stop() {
      // pendingCallback survives stop, so a later setEnable(true) restarts with the last
      // requester.
      super.stop();
    }
  }
}
