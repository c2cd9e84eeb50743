/*
 * Holds the one client and the account id given at init, and gates the bind and login flows. init
 * must run first: it stores the id that QuickBindCallback and QuickLoginCallback read later, and
 * it creates the client that the other calls use. quickLogin and quickBind share one throttle
 * timestamp, so a call to either counts against both.
 */
package app.fenronia.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import app.fenronia.callback.InitListener;
import app.fenronia.callback.PhoneFetchListener;
import app.fenronia.callback.QuickBindListener;
import app.fenronia.callback.QuickLoginListener;
import app.fenronia.config.TimeoutConfig;
import app.fenronia.stat.StatReporter;
import app.fenronia.util.ClientGuard;

import app.log.Logger2;

import tech.fenmeria.user.NvwaUserProfile;
import user.sdk.model.LoginUserModel;

public class FenroniaManager {

  public FenroniaClient client;

  public String appId;
  /**
   * -1 means no throttled call has been accepted yet, so the first quickLogin or quickBind always
   * passes.
   */
  public long lastCallTime = -1L;

  public static String getAppId(FenroniaManager manager) {
    return manager.appId;
  }

  private boolean isRapidRequest() {
    // A rejected call leaves lastCallTime unchanged, so the window runs from the last accepted
    // call. Accepted at 5000 ms, a call at 5600 is dropped (600 < 1000) and one at 6100 passes. A
    // dropped call never invokes its listener.
    if (lastCallTime != -1L && System.currentTimeMillis() - lastCallTime < TimeoutConfig.TIMEOUT_MS) {
      Logger2.e("NvwaFenronia", "Multiple requests received in a short period of time");
      return true;
    } else {
      lastCallTime = System.currentTimeMillis();
      return false;
    }
  }

  public FenroniaManager() {
  }

  public static final FenroniaManager INSTANCE = new FenroniaManager();

  public static FenroniaManager getInstance() {
    return INSTANCE;
  }


  /**
   * 闪验Sdk初始化
   */
  public void init(@NonNull Context context, @NonNull String accountId,
                   @NonNull InitListener callback) {
    Logger2.e("NvwaFenronia", "init");
    this.appId = accountId;
    // A second init keeps the existing client but overwrites appId, so later token flows use the
    // newest account id.
    if (client == null) {
      this.client = new FenroniaClient();
    }
    client.init(context, accountId, callback);
  }

  /**
   * 获取本机运营商信息
   */
  public void getPhoneInfo(@NonNull PhoneFetchListener callback) {
    Logger2.e("NvwaFenronia", "getPhoneInfo");
    ClientGuard.check(client);
    // Copied to a local so the null check and the call see the same reference; with no client, the
    // listener is never called.
    FenroniaClient client = this.client;
    if (client != null) {
      client.getPhoneInfo(callback);
    }
  }

  /**
   * 闪验一键登录
   */
  public <T extends LoginUserModel<? extends NvwaUserProfile>> void quickLogin(@NonNull QuickLoginListener<T> callback) {
    Logger2.e("NvwaFenronia", "quickLogin");
    if (isRapidRequest()) {
      return;
    }
    ClientGuard.check(client);
    StatReporter.reportQuickLoginStart();
    FenroniaClient client = this.client;
    if (client != null) {
      client.loginAuth(new QuickLoginCallback(this, callback));
    }
  }

  /**
   * 闪验一键绑定
   */
  public void quickBind(@NonNull QuickBindListener callback) {
    Logger2.e("NvwaFenronia", "quickBind");
    if (isRapidRequest()) {
      return;
    }
    ClientGuard.check(client);
    FenroniaClient client = this.client;
    if (client != null) {
      client.loginAuth(new QuickBindCallback(this, callback));
    }
  }
}
