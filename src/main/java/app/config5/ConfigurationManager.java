/*
 * Process-wide holder for the Android Context and the ClientConfig, reached through an eagerly
 * created singleton. setConfig must run before getConfig, which otherwise throws
 * IllegalStateException.
 */
package app.config5;

import android.content.Context;

import androidx.annotation.NonNull;

public class ConfigurationManager {

    public static final String TAG = "ConfigurationManager";
    /**
     * 实例
     */
    public static final ConfigurationManager INSTANCE = new ConfigurationManager();

    /**
     * Context
     */
    public Context context;
    /**
     * 客户端的配置
     */
    public ClientConfig config;

    @NonNull
    public static ClientConfig getConfig() {
        ClientConfig config = getInstance().config;
        // This also covers an explicit setConfig(null), which likewise makes later getConfig calls
        // throw.
        if(config == null) {
            throw new IllegalStateException("还没有对长链接进行配置");
        }
        return config;
    }

    /**
     * 获取单例
     */
    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置 Context
     * @param context Yours Context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(ClientConfig config) {
        this.config = config;
    }

    /**
     * 获取 Context
     */
    public static Context getContext() {
        // Unlike getConfig there is no check, so this returns null until setContext has run.
        return getInstance().context;
    }

}
