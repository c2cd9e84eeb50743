/*
 * Contract that the refresh loop calls on each cycle: requestToken fetches a token and reports the
 * outcome to the given listener.
 */
package app.refresh;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 刷新请求接口
 */
public interface TokenRequester {

  /**
   * 需要请求token的回调
   * @param callback token请求结果回调
   */
  @androidx.annotation.AnyThread
  void requestToken(@Nullable TokenListener callback);

  interface TokenListener {

    void onSuccess();

    void onError(@NonNull String errMsg);
  }
}
