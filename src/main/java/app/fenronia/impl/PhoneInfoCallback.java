/*
 * Adapts the result of LoginManager.bindByOneClick to the QuickBindListener held by the wrapped
 * QuickBindCallback. handleResult passes the error code and message through, and onSuccess signals
 * a completed bind.
 */
package app.fenronia.impl;

import net.gardanex.ErrorInfo;

import user.sdk.model.callback.EmailCallback;

public class PhoneInfoCallback implements EmailCallback {
  public final QuickBindCallback callback;

  public PhoneInfoCallback(QuickBindCallback callback) {
    this.callback = callback;
  }

  @Override
  public void handleResult(ErrorInfo errorInfo) {
    callback.callback.onError(errorInfo.errorCode, errorInfo.errorMessage);
  }

  @Override
  public void onSuccess() {
    callback.callback.onSuccess();
  }
}
