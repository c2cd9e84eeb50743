package app.refresh;

import b.b.L;
import b.b.N;

/**
 * 刷新请求接口
 */
public interface TokenRequester {

  /**
   * 需要请求token的回调
   * @param callback token请求结果回调
   */
  @b.b.d_2
  void requestToken(@N TokenListener callback);

  /**
   * Receives the outcome of one requestToken call; BaseRefreshStrategy passes a
   * RefreshResultCallback here.
   */
  interface TokenListener {

    void onSuccess();

    void onError(@L String errMsg);
  }
}
