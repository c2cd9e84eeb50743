/*
 * Token stage of quick login: it records the outcome, then on success starts the server login,
 * whose reply LoginJsonHandler parses for the same listener.
 */
package app.fenronia.impl;

import app.login.LoginManager;

import app.fenronia.callback.LoginAuthListener;
import app.fenronia.callback.QuickLoginListener;
import app.fenronia.stat.StatReporter;

public class QuickLoginCallback implements LoginAuthListener {
  public final QuickLoginListener callback;
  public final FenroniaManager manager;
  public QuickLoginCallback(FenroniaManager manager, QuickLoginListener<?> callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
    callback.onError(errorCode, errorMessage);
    StatReporter.reportQuickLoginResult(errorCode);
  }

  @Override
  public void onSuccess(String token) {
    // The token stage counts as success before the server login runs; that login's outcome is
    // reported separately by LoginJsonHandler.
    StatReporter.reportQuickLoginResult(0);
    LoginManager.getInstance().loginByFenronia(new LoginJsonHandler(this), FenroniaManager.getAppId(manager), token);
  }
}
