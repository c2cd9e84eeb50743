/*
 * Drives the refresh loop on the strategy's looper. Each message runs the refresh task and
 * re-sends itself after the interval its what code selects, so the loop continues until the queue
 * is cleared.
 */
package app.refresh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.refresh.RefreshStrategy.BaseRefreshStrategy;

import app.log.Logger2;

public class RefreshHandler extends Handler {
  public final BaseRefreshStrategy strategy;

  public RefreshHandler(BaseRefreshStrategy strategy, Looper looper) {
    super(looper);
    this.strategy = strategy;
  }

  @Override
  public void handleMessage(@NonNull Message msg) {
    long interval = 0L;
    // WHAT_FAST maps to 3 s, WHAT_SLOW to 20 s, and WHAT_NORMAL or any other code to 10 minutes.
    if (msg.what == BaseRefreshStrategy.WHAT_FAST) {
      interval = BaseRefreshStrategy.MIN_INTERVAL;
    } else if (msg.what == BaseRefreshStrategy.WHAT_SLOW) {
      interval = BaseRefreshStrategy.MID_INTERVAL;
    } else {
      interval = BaseRefreshStrategy.MAX_INTERVAL;
    }

    if (BaseRefreshStrategy.getInterval(strategy) != interval) {
      BaseRefreshStrategy.setInterval(strategy, interval);
      Logger2.e(BaseRefreshStrategy.TAG, String.format(BaseRefreshStrategy.INTERVAL_LOG_FORMAT, (interval / 1000)));
    }

    // The task is posted, so it runs right after this message. For example, WHAT_SLOW requests now
    // and again 20000 ms later.
    post(BaseRefreshStrategy.getRefreshTask(strategy));
    sendEmptyMessageDelayed(msg.what, interval);
  }
}
