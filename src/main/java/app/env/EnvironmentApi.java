/*
 * Static entry point that forwards each call to the single EnvironmentManager instance. init must
 * run first: the getters, switchEnv and isEnvAvailable throw RuntimeException until it has, while
 * addListener and removeListener work at any time. Listeners added here are told about every
 * switchEnv.
 */
package app.env;

import android.content.Context;

import obmemex.api.EnvironmentListener;
import app.env.core.EnvironmentManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

import tech.fenmeria.obmemex.environment.IKEnvironment;

/**
 * <p>
 *    环境API
 * </p>
 */
public class EnvironmentApi {

  /**
   * 初始化 IKEnvironment
   */
  public static void init(@NonNull Context appContext) {
    // Once the manager holds a config, further calls are ignored. It keeps the application context
    // when one is available, rather than the context passed in.
    EnvironmentManager.getInstance().init(appContext);
  }

  /**
   * 取当前环境对象
   */
  @NonNull
  public static IKEnvironment getCurrentEnv() {
    return EnvironmentManager.getInstance().getCurrentEnv();
  }

  /**
   * 取当前环境下配置的Map
   */
  @Nullable
  public static Map<String, Object> getEnvConfig() {
    return EnvironmentManager.getInstance().getEnvConfig();
  }

  /**
   * 取当前环境的 basedUrl
   */
  @NonNull
  public static String getServiceUrl() {
    return EnvironmentManager.getInstance().getServiceUrl();
  }

  /**
   * 取当前可用的环境列表
   */
  @NonNull
  public static Set<String> getSupportedEnvs() {
    // Holds only the environments whose configured service URL is non-empty.
    return EnvironmentManager.getInstance().getSupportedEnvs();
  }

  /**
   * 取默认环境对象
   */
  @NonNull
  public static IKEnvironment geDefaultEnv() {
    // Returns the same result as getDefaultEnv.
    return getDefaultEnv();
  }

  public static IKEnvironment getDefaultEnv() {
    return EnvironmentManager.getInstance().getDefaultEnv();
  }

  /**
   * 切换环境
   */
  public static void switchEnv(@NonNull IKEnvironment env) {
    EnvironmentManager.getInstance().switchEnv(env);
  }

  /**
   * 添加环境切换监听
   */
  public static void addListener(@NonNull EnvironmentListener listener) {
    EnvironmentManager.getInstance().addListener(listener);
  }

  /**
   * 移除环境切换监听
   */
  public static void removeListener(@NonNull EnvironmentListener listener) {
    EnvironmentManager.getInstance().removeListener(listener);
  }

  /**
   * 问环境是否可用
   */
  public boolean isEnvAvailable(@NonNull IKEnvironment env) {
    return EnvironmentManager.getInstance().isEnvAvailable(env);
  }
}
