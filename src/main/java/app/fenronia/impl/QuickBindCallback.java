/*
 * Handles the token step of quick bind and, on success, asks LoginManager to bind through
 * PhoneInfoCallback, which reports to the same QuickBindListener.
 */
package app.fenronia.impl;

import app.login.LoginManager;

import login.model.OneKeyLoginInfo;

import app.fenronia.callback.LoginAuthListener;
import app.fenronia.callback.QuickBindListener;

import app.log.Logger2;

public class QuickBindCallback implements LoginAuthListener {
  public final QuickBindListener callback;
  public final FenroniaManager manager;

  public QuickBindCallback(FenroniaManager manager, QuickBindListener callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
    // Token failures go straight to the listener, and unlike quick login no statistic is recorded.
    callback.onError(errorCode, errorMessage);
  }

  @Override
  public void onSuccess(String token) {
    Logger2.e("NvwaFenronia", "[quickBind token]");
    // Binds on channel "fenronia" with the app id saved at init and the SDK token as credentials.
    OneKeyLoginInfo.OneKeyLoginInfoBuilder builder = OneKeyLoginInfo.newBuilder()
      .platform("fenronia");
    // appId is read when the token arrives, so it reflects the most recent init call.
    OneKeyLoginInfo loginInfo = builder.appIdAndAccessToken(FenroniaManager.getAppId(manager), token).build();
    LoginManager.getInstance().bindByOneClick(loginInfo, new PhoneInfoCallback(this));
  }
}
