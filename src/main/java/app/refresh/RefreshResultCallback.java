/*
 * Retunes the refresh loop after each token request. The first success moves the loop to the
 * 10-minute cadence. A failure before any success picks a fast or slow retry, depending on how
 * long ago the first request was made. Each outcome first clears everything queued on the handler,
 * so only one delayed message, and so one loop, remains.
 */
package app.refresh;

import androidx.annotation.NonNull;

import app.refresh.RefreshStrategy.BaseRefreshStrategy;
import app.refresh.TokenRequester.TokenListener;

import app.log.Logger2;

public class RefreshResultCallback implements TokenListener {
  public final BaseRefreshStrategy strategy;

  public RefreshResultCallback(BaseRefreshStrategy strategy) {
    this.strategy = strategy;
  }

  // 认证失败
  @Override
  public void onError(@NonNull String errMsg) {
    // token成功后停止重试
    if (BaseRefreshStrategy.isSuccessful(strategy)) {
      return;
    }

    // lastRequestTime is stamped once, on the first refresh task, so the 120 s threshold counts
    // from that request. A failure 30 s in retries every 3 s; one 125 s in retries every 20 s.
    if (System.currentTimeMillis() - BaseRefreshStrategy.getLastRequestTime(strategy) > BaseRefreshStrategy.FAILURE_THRESHOLD) {
      BaseRefreshStrategy.getHandler(strategy).removeCallbacksAndMessages(null);
      // 如果认证超时
      BaseRefreshStrategy.getHandler(strategy).sendEmptyMessageDelayed(BaseRefreshStrategy.WHAT_SLOW, BaseRefreshStrategy.MID_INTERVAL);
      // interval is updated here as well, so RefreshHandler finds it already equal when the
      // delayed message arrives, and the cadence change is logged once.
      if (BaseRefreshStrategy.getInterval(strategy) != BaseRefreshStrategy.MID_INTERVAL) {
        BaseRefreshStrategy.setInterval(strategy, BaseRefreshStrategy.MID_INTERVAL);
        Logger2.e(BaseRefreshStrategy.TAG, String.format(BaseRefreshStrategy.INTERVAL_LOG_FORMAT, BaseRefreshStrategy.MID_INTERVAL / 1000));
      }
    } else {
      BaseRefreshStrategy.getHandler(strategy).removeCallbacksAndMessages(null);
      // 如果认证没有超时
      BaseRefreshStrategy.getHandler(strategy).sendEmptyMessageDelayed(BaseRefreshStrategy.WHAT_FAST, BaseRefreshStrategy.MIN_INTERVAL);
      if (BaseRefreshStrategy.getInterval(strategy) != BaseRefreshStrategy.MIN_INTERVAL) {
        BaseRefreshStrategy.setInterval(strategy, BaseRefreshStrategy.MIN_INTERVAL);
        Logger2.e(BaseRefreshStrategy.TAG, String.format(BaseRefreshStrategy.INTERVAL_LOG_FORMAT, BaseRefreshStrategy.MIN_INTERVAL / 1000));
      }
    }
  }

  // 认证成功
  @Override
  public void onSuccess() {
    if (BaseRefreshStrategy.isSuccessful(strategy)) {
      return;
    }
    // Set before rescheduling, so a duplicate success or any later error returns early.
    BaseRefreshStrategy.setSuccessful(strategy, true);

    BaseRefreshStrategy.getHandler(strategy).removeCallbacksAndMessages(null);
    BaseRefreshStrategy.getHandler(strategy).sendEmptyMessageDelayed(BaseRefreshStrategy.WHAT_NORMAL, BaseRefreshStrategy.MAX_INTERVAL);
    if (BaseRefreshStrategy.getInterval(strategy) != BaseRefreshStrategy.MAX_INTERVAL) {
      BaseRefreshStrategy.setInterval(strategy, BaseRefreshStrategy.MAX_INTERVAL);
      Logger2.e(BaseRefreshStrategy.TAG, String.format(BaseRefreshStrategy.INTERVAL_LOG_FORMAT, BaseRefreshStrategy.MAX_INTERVAL / 1000));
    }
  }
}
