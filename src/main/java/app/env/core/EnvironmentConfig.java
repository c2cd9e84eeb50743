/*
 * Loads and holds the settings for the QA, production and beta environments. The base URLs and the
 * default name come from manifest meta-data. Tokens and per-environment item maps come from
 * resources, with meta-data as a fallback. The last chosen environment comes from private
 * SharedPreferences. loadConfig builds an instance and validates it, throwing Error for a missing
 * URL or an unknown name. The current environment is resolved from the currentEnv field, then the
 * saved name, then the default; saveCurrentEnv and resetConfig write preferences and update those
 * fields so the change applies at once.
 */
package app.env.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import obmemex.util.EnvLogger;
import obmemex.util.MetaDataReader;
import obmemex.util.ResourceUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tech.fenmeria.obmemex.environment.IKEnvironment;

/**
 * 环境配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnvironmentConfig {
  public static final String LOG_TAG = "IKEnvironmentConfig";
  /**
   * 默认环境字段：取meta-data中ikenv_default属性
   */
  public static final String DEFAULT_ENV_NAME = "default";
  /**
   * beta环境
   */
  public static final String BETA_ENV_NAME = IKEnvironment.Beta.getName();
  /**
   * 生产环境
   */
  public static final String PRODUCTION_ENV_NAME = IKEnvironment.Production.getName();
  /**
   * qa环境
   */
  public static final String QA_ENV_NAME = IKEnvironment.QA.getName();
  public static final String CONFIG_SUFFIX = "config";
  public static final String PREF_PREFIX = "obmemex_";
  /**
   * Meta-data and resource keys all take the "obmemex_" prefix, e.g. "obmemex_default" for the default
   * environment name.
   */
  public static final String PREF_DEFAULT_ENV = PREF_PREFIX + DEFAULT_ENV_NAME;
  /**
   * Name of the preference file, "obmemex_config", which stores the chosen environment under
   * current_env.
   */
  public static final String PREF_FILE_NAME = PREF_PREFIX + CONFIG_SUFFIX;
  /**
   * Meta-data keys of each environment's base URL, formed by putting the prefix before the
   * environment name.
   */
  public static final String PREF_QA_ENV = PREF_PREFIX + QA_ENV_NAME;
  public static final String PREF_PRODUCTION_ENV = PREF_PREFIX + PRODUCTION_ENV_NAME;
  public static final String PREF_BETA_ENV = PREF_PREFIX + BETA_ENV_NAME;
  public static final String KEY_CURRENT_ENV = "current_env";
  /**
   * Resolves to "obmemex_<env>_config", which holds a comma-separated list of item names.
   */
  public static final String ENV_CONFIG_KEY_FORMAT = PREF_PREFIX + "%s_" + CONFIG_SUFFIX;
  /**
   * Key of one config item, formatted with the environment name and then the item name.
   */
  public static final String ENV_ITEM_KEY_FORMAT = PREF_PREFIX + "%s_%s";
  /**
   * Key of an environment's token, looked up by getEnvToken in resources and then in meta-data.
   */
  public static final String TOKEN_KEY_FORMAT = PREF_PREFIX + "%s_token";

  /**
   * serviceInfo 基地址
   */
  @NonNull
  public final HashMap<String, String> serviceUrls;
  /**
   * 默认环境：通过内置配置设置
   */
  @NonNull
  public final String defaultEnvName;
  /**
   * token
   */
  @NonNull
  public final HashMap<String, String> tokens;
  /**
   * 自定义的环境配置
   */
  @NonNull
  public final HashMap<String, Map<String, Object>> envConfigs;
  /**
   * 已保存的环境，可能为空
   */
  @Nullable
  public volatile String savedEnvName;
  /**
   * Resolved by the constructor and replaced by saveCurrentEnv or resetConfig. It is volatile, so
   * a switch made on one thread is seen by readers on other threads.
   */
  @Nullable
  public volatile IKEnvironment currentEnv;

  public EnvironmentConfig(@NonNull String defaultEnvName, @Nullable String savedEnvName, @NonNull HashMap<String, String> serviceUrls, @NonNull HashMap<String, String> tokens, @NonNull HashMap<String, Map<String, Object>> envConfigs) {
    this.defaultEnvName = defaultEnvName;
    this.savedEnvName = savedEnvName;
    this.serviceUrls = serviceUrls;
    this.tokens = tokens;
    this.envConfigs = envConfigs;
    // Must run after the other fields are set, because getCurrentEnv falls back to savedEnvName
    // and defaultEnvName. With currentEnv still null at this point, it yields the saved
    // environment or else the default.
    currentEnv = getCurrentEnv();
  }

  @NonNull
  public static EnvironmentConfig loadConfig(@NonNull Context context) {
    // The saved choice is under current_env in "obmemex_config" preferences; the default and the
    // base URLs come from meta-data.
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    Bundle bundle = MetaDataReader.readMetaData(context);

    // 历史环境
    String savedEnvName = null;
    if (pref != null) {
      savedEnvName = pref.getString(KEY_CURRENT_ENV, null);
    }

    // 默认环境
    String defaultEnvName = (String) bundle.get(PREF_DEFAULT_ENV);

    // BA基地址
    String qaUrl = (String) bundle.get(PREF_QA_ENV);
    // Each token is looked up in string resources first, then in meta-data.
    String qaToken = getEnvToken(context, QA_ENV_NAME);
    String productionUrl = (String) bundle.get(PREF_PRODUCTION_ENV);
    String productionToken = getEnvToken(context, PRODUCTION_ENV_NAME);
    String betaUrl = (String) bundle.get(PREF_BETA_ENV);
    String betaToken = getEnvToken(context, BETA_ENV_NAME);

    // 服务地址：BA基地址 HOST
    HashMap<String, String> serviceUrls = new HashMap<>();
    // A URL missing from meta-data is still stored, as a null value. validate then reports it as
    // configured but empty, not as unconfigured.
    serviceUrls.put(QA_ENV_NAME, qaUrl);
    serviceUrls.put(PRODUCTION_ENV_NAME, productionUrl);
    serviceUrls.put(BETA_ENV_NAME, betaUrl);
    // token
    HashMap<String, String> tokens = new HashMap<>();
    tokens.put(QA_ENV_NAME, qaToken);
    tokens.put(PRODUCTION_ENV_NAME, productionToken);
    tokens.put(BETA_ENV_NAME, betaToken);

    // Each value is non-null but may be empty, because loadEnvConfig always returns a map.
    HashMap<String, Map<String, Object>> envConfigs = new HashMap<>();
    envConfigs.put(QA_ENV_NAME, loadEnvConfig(context, QA_ENV_NAME));
    envConfigs.put(PRODUCTION_ENV_NAME, loadEnvConfig(context, PRODUCTION_ENV_NAME));
    envConfigs.put(BETA_ENV_NAME, loadEnvConfig(context, BETA_ENV_NAME));

    EnvironmentConfig config = new EnvironmentConfig(defaultEnvName, savedEnvName, serviceUrls, tokens, envConfigs);
    // Fails fast with java.lang.Error, which catch (Exception) blocks do not catch. A bad manifest
    // therefore stops initialization.
    config.validate();

    return config;
  }

  @Nullable
  public static String getEnvToken(@NonNull Context context, @NonNull String envName) {
    // Formats the key as "obmemex_<env>_token".
    String tokenKey = String.format(TOKEN_KEY_FORMAT, envName);
    String token = ResourceUtils.getResourceString(context, tokenKey);
    // Only a null resource falls back to meta-data. loadEnvConfig also falls back when the
    // resource string is empty.
    if (token == null) {
      Bundle bundle = MetaDataReader.readMetaData(context);
      token = (String) bundle.get(tokenKey);
    }
    return token;
  }

  /**
   * 验证环境的合法性
   */
  private void validate() {
    // Every supported environment must have a non-empty URL, and the default name must be
    // supported. A saved name must be supported too, so a saved name that is no longer supported
    // makes loading throw rather than fall back to the default.
    Set<String> set = IKEnvironment.getSupportedEnv();
    for (String envName : set) {
      if (TextUtils.isEmpty(envName)) {
        throw new Error(String.format("发现存在名称为空或null的环境"));
      }
      if (!serviceUrls.containsKey(envName)) {
        throw new Error(String.format("未配置 %s 环境的ServiceInfo基地址!!", envName));
      }
      if (TextUtils.isEmpty(serviceUrls.get(envName))) {
        throw new Error(String.format("%s环境的ServiceInfo基地址不能配置为空!!", envName));
      }
    }
    if (!set.contains(defaultEnvName)) {
      throw new Error(String.format("无法识别默认环境配置 %s , 当前中台环境库仅支持如下环境配置 --> %s", defaultEnvName, set));
    }
    if (savedEnvName != null && !set.contains(savedEnvName)) {
      throw new Error(String.format("无法识别历史环境配置 %s , 当前中台环境库仅支持如下环境配置 --> %s", savedEnvName, set));
    }
  }

  /**
   * 取当前环境下配置的Token
   *
   * @return token
   */
  @Nullable
  public String getCurrentToken() {
    // Null when neither resources nor meta-data gave a token for the current environment.
    String envName = getCurrentEnv().getName();
    return tokens.get(envName);
  }

  /**
   * 取当前环境的 basedUrl
   */
  @NonNull
  public String getCurrentServiceUrl() {
    // After validate, each supported environment has a non-empty URL. The Error below is reached
    // only for an environment whose name is outside that set.
    String basedUrl = getServiceUrl(getCurrentEnv());
    if (null != basedUrl) {
      return basedUrl;
    } else
      throw new Error("未能找到当前环境对应的ServiceInfo基地址");
  }

  /**
   * 取默认环境
   */
  @NonNull
  public IKEnvironment getDefaultEnv() {
    return IKEnvironment.get(defaultEnvName);
  }

  /**
   * 取历史环境
   */
  @Nullable
  public IKEnvironment getSavedEnv() {
    // The volatile field is read once into a local, so a concurrent reset to null cannot happen
    // between the check and the lookup.
    String envName = savedEnvName;
    if (envName != null) {
      return IKEnvironment.get(envName);
    }
    return null;
  }

  /**
   * 取当前环境的配置
   */
  @Nullable
  public Map<String, Object> getCurrentEnvConfig() {
    String envName = getCurrentEnv().getName();
    return envConfigs.get(envName);
  }

  /**
   * 取指定环境的 url
   */
  @Nullable
  public String getServiceUrl(@NonNull IKEnvironment env) {
    String envName = env.getName();
    return serviceUrls.get(envName);
  }

  /**
   * 清理环境
   */
  @SuppressLint("ApplySharedPref")
  public void resetConfig(@NonNull Context context) {
    // Clears the whole preference file, not only current_env. commit writes synchronously, before
    // the fields below change.
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    if (pref != null) {
      SharedPreferences.Editor edit = pref.edit();
      edit.clear().commit();
    }
    // Both fields are reset so that getCurrentEnv returns the default from now on.
    savedEnvName = null;
    currentEnv = getDefaultEnv();
  }

  /**
   * 根据配置项key加载配置
   * <p>
   * 配置项列表(逗号分隔)先从资源中读取, 为空时从 meta-data 中读取,
   * 每个配置项的值从资源中读取, 取不到时记录日志并跳过
   */
  @NonNull
  public static Map<String, Object> loadEnvConfig(@NonNull Context context, @NonNull String envName) {
    // Never returns null. With "obmemex_<env>_config" = "a, b" it reads resources "obmemex_<env>_a"
    // and "obmemex_<env>_b". Items that are missing are logged and skipped.
    Map<String, Object> config = new HashMap<>();

    String envConfigKey = String.format(ENV_CONFIG_KEY_FORMAT, envName);
    String configsString = ResourceUtils.getResourceString(context, envConfigKey);
    // An empty resource string also triggers the meta-data fallback here, unlike in getEnvToken.
    if (TextUtils.isEmpty(configsString)) {
      Bundle bundle = MetaDataReader.readMetaData(context);
      configsString = (String) bundle.get(envConfigKey);
    }

    if (TextUtils.isEmpty(configsString)) {
      return config;
    }

    // Splits on commas only. For "a, ,b" the entries are trimmed to "a", "" and "b", and the blank
    // one is skipped below.
    String[] keys = configsString.split(",");

    if (keys.length > 0) {
      for (String key : keys) {
        if (key == null) {
          continue;
        }
        key = key.trim();
        if (TextUtils.isEmpty(key)) {
          continue;
        }
        // 根据key，取对应配置项
        String envItemKey = String.format(ENV_ITEM_KEY_FORMAT, envName, key);
        // Item values come only from resources, never from meta-data, and keep whatever object
        // type ResourceUtils returns.
        Object envItem = ResourceUtils.getResourceValue(context, envItemKey);
        if (envItem == null) {
          EnvLogger.logTagged(LOG_TAG, String.format("Can't find config of %s env, whose name is %s", envName, key));
        } else {
          config.put(key, envItem);
        }
      }
    }

    return config;
  }

  @NonNull
  public IKEnvironment getCurrentEnv() {
    // The volatile field is read once, so the value checked is the value returned.
    IKEnvironment current = currentEnv;
    if (current != null) {
      return current;
    }

    // Reached only while currentEnv is null. The constructor fills currentEnv, so that is before
    // its assignment completes.
    IKEnvironment env = getSavedEnv();
    if (env != null) {
      return env;
    }

    return getDefaultEnv();
  }

  /**
   * Looks at the service URL, not the token map. It returns true exactly when the environment has
   * a non-empty URL.
   */
  public boolean hasToken(@NonNull IKEnvironment env) {
    String url = getServiceUrl(env);
    return !TextUtils.isEmpty(url);
  }

  @SuppressLint("ApplySharedPref")
  public void saveCurrentEnv(@NonNull IKEnvironment targetEnv, @NonNull Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    if (pref != null) {
      SharedPreferences.Editor editor = pref.edit();
      // Only the name is saved. On the next load the name must still be supported, or validate
      // throws.
      editor.putString(KEY_CURRENT_ENV, targetEnv.getName());
      editor.commit();
    }
    // 目标环境，立即生效
    currentEnv = targetEnv;
  }
}
