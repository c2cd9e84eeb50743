/*
 * Process-wide holder that loads an EnvironmentConfig once from the application context, forwards
 * queries to it and coordinates switching. Every query and switchEnv call checkInitialized, so
 * init must come first. After init and after each switch, the current token is pushed to
 * AtomManager when it is non-empty. Listeners live in a copy-on-write list, so adding or removing
 * one during a notification does not disturb the iteration in progress.
 */
package app.env.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import app.atom.AtomManager;
import obmemex.api.EnvironmentListener;
import obmemex.util.EnvLogger;
import obmemex.util.PackageInfoUtils;
import app.log.Logger2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import tech.fenmeria.obmemex.environment.IKEnvironment;

/**
 * 中台环境管理器（单例）
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnvironmentManager {
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static final String LOG_TAG = "ObmeMex";
  @SuppressLint("StaticFieldLeak")
  @NonNull
  public static final EnvironmentManager INSTANCE = new EnvironmentManager();
  /**
   * add is unconditional, so the same listener can appear more than once. Iteration works on a
   * snapshot.
   */
  public final CopyOnWriteArrayList<EnvironmentListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Both fields stay null until init assigns them.
   */
  public Context appContext;
  public EnvironmentConfig config;

  @NonNull
  public static EnvironmentManager getInstance() {
    return INSTANCE;
  }

  /**
   * config is checked first, so an uninitialized manager reports that case rather than the context
   * message.
   */
  private void checkInitialized() {
    if (config == null) {
      throw new RuntimeException("IKEnvironmentManager未初始化");
    }
    if (appContext == null) {
      throw new RuntimeException("Context 不能为空");
    }
  }

  private void refreshToken() {
    checkInitialized();
    // When the token is empty or missing, AtomManager is left unchanged and keeps any token it had
    // before.
    String token = config.getCurrentToken();
    if (!TextUtils.isEmpty(token)) {
      AtomManager.getInstance().newBuilder().setIkToken(token).apply();
      EnvLogger.logError("已更新 ik_token");
    }
  }

  /**
   * 为当前环境刷新 token
   */
  private void scheduleTokenRefresh() {
    refreshToken();
  }

  /**
   * 初始化管理器
   */
  public void init(@NonNull Context context) {
    // Once config is set, later calls return without reloading, even when given a different
    // context.
    if (config != null) {
      EnvLogger.logInfo("无需重复初始化");
      return;
    }
    // Uses the passed context only when getApplicationContext returns null.
    Context appContext = context.getApplicationContext();
    if (appContext != null) {
      context = appContext;
    }
    EnvironmentConfig tempConfig = EnvironmentConfig.loadConfig(context);
    // Discards the saved environment only when both package checks return true. resetConfig clears
    // the preferences and makes the default current, and the discarded environment is logged.
    if (PackageInfoUtils.isUpgrade(context) && PackageInfoUtils.checkUpdated(context)) {
      IKEnvironment invalidEnv = tempConfig.getSavedEnv();
      tempConfig.resetConfig(context);
      EnvLogger.logError(String.format("应用在覆盖安装后首次打开, 强制使用默认环境并清理缓存, 被清理的历史环境缓存=%s", invalidEnv));
    }
    // Assigned only after loading and any reset succeed. If validate throws, the manager stays
    // uninitialized and a later init can try again.
    this.appContext = context;
    this.config = tempConfig;
    // Must follow the assignments, because refreshToken calls checkInitialized.
    this.scheduleTokenRefresh();
    EnvLogger.logError(String.format("完成初始化, 当前环境=%s (默认环境=%s)", getCurrentEnv(), getDefaultEnv()));
  }

  /**
   * 取当前环境下配置的Map
   *
   * @return envConfig
   */
  @Nullable
  public Map<String, Object> getEnvConfig() {
    checkInitialized();
    return config.getCurrentEnvConfig();
  }

  /**
   * 取当前环境下配置的Token
   *
   * @return token
   */
  @Nullable
  public String getToken() {
    checkInitialized();
    return config.getCurrentToken();
  }

  /**
   * 取当前环境的 basedUrl
   */
  @NonNull
  public String getServiceUrl() {
    checkInitialized();
    return config.getCurrentServiceUrl();
  }

  /**
   * 取默认环境
   */
  @NonNull
  public IKEnvironment getDefaultEnv() {
    checkInitialized();
    return config.getDefaultEnv();
  }

  /**
   * 取中台环境列表
   */
  @NonNull
  public Set<String> getSupportedEnvs() {
    checkInitialized();

    // Keeps the supported names whose environment has a non-empty service URL.
    Set<String> set = IKEnvironment.getSupportedEnv();
    Set<String> ret = new HashSet<>();
    for (String envName : set) {
      IKEnvironment env = IKEnvironment.get(envName);
      if (config.hasToken(env)) {
        ret.add(envName);
      }
    }

    return ret;
  }

  /**
   * 环境切换通知
   */
  private void notifyEnvSwitched(@NonNull IKEnvironment oldEnv, @NonNull IKEnvironment newEnv) {
    // Null entries are skipped. Iteration walks a snapshot, so listeners may add or remove
    // listeners from inside the callback.
    for (EnvironmentListener listener : listeners) {
      if (listener != null) {
        listener.onEnvironmentSwitched(oldEnv, newEnv);
      }
    }
  }

  /**
   * 环境就绪通知
   */
  private void notifyListeners(@NonNull IKEnvironment currentEnv) {
    for (EnvironmentListener listener : listeners) {
      if (listener == null) continue;
      listener.onEnvironmentReady(currentEnv);
    }
  }

  /**
   * 切换并保存环境
   */
  public void switchEnv(@NonNull IKEnvironment targetEnv) {
    checkInitialized();
    // Order matters here. onEnvironmentSwitched fires before the save, so a listener calling
    // getCurrentEnv still sees the old environment. onEnvironmentReady fires only after the save
    // and the token refresh.
    IKEnvironment oldEnv = getCurrentEnv();
    notifyEnvSwitched(oldEnv, targetEnv);
    EnvLogger.logError(String.format("正在切换环境:  当前环境 %s -> 新环境 %s", oldEnv, targetEnv));
    config.saveCurrentEnv(targetEnv, appContext);
    scheduleTokenRefresh();
    // Now returns targetEnv, because saveCurrentEnv set the config's current field.
    IKEnvironment currentEnv = getCurrentEnv();
    EnvLogger.logError(String.format("完成环境切换: 当前环境 %s", currentEnv));
    // 环境切换通知
    notifyListeners(currentEnv);
  }

  /**
   * 添加一个环境切换监听器
   */
  public void addListener(@NonNull EnvironmentListener listener) {
    // CopyOnWriteArrayList.add always returns true, so every call logs. Adding the same listener
    // twice means it receives each notification twice.
    if (this.listeners.add(listener)) {
      Logger2.debug(LOG_TAG, "新注册了一个环境切换观察者: " + listener.getClass().getName() + "|" + listener.hashCode());
    }
  }

  /**
   * 移除一个环境切换监听器
   */
  public void removeListener(@NonNull EnvironmentListener listener) {
    // remove deletes only the first matching entry and returns false when the listener is absent.
    if (this.listeners.remove(listener)) {
      Logger2.debug(LOG_TAG, "移除了一个环境切换观察者: " + listener.getClass().getName() + "|" + listener.hashCode());
    }
  }

  /**
   * 取当前环境
   **/
  @NonNull
  public IKEnvironment getCurrentEnv() {
    checkInitialized();
    return config.getCurrentEnv();
  }

  /**
   * 问环境是否可用
   */
  public boolean isEnvAvailable(@NonNull IKEnvironment env) {
    checkInitialized();
    // Uses the same URL-based check as getSupportedEnvs.
    return config.hasToken(env);
  }
}
