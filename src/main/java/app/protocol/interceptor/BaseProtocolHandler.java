/*
 * Decides per request whether to use "h3", based on the h3 strategy in TimeConfigManager's config.
 * Subclasses supply two lookups: one from a URL to a config key, and one from a key to a value,
 * which here gives the base URL for loading the config. matches only checks for a non-empty
 * getProtocol, so the two run the same refresh and lookup.
 */
package app.protocol.interceptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import okhttp3.Request;

import app.time.TimeConfigManager;
import app.time.model.TimeConfig;
import app.time.model.TimeConfig.ServiceAccessStrategy.StrategyInfo.H3Strategy;
import network.log.AppContextHolder;

public abstract class BaseProtocolHandler implements ProtocolHandler {

    @Override
    public boolean matches(@NonNull Request request) {
        String protocol = getProtocol(request);
        return !TextUtils.isEmpty(protocol);
    }

    @Override
    @Nullable
    public String getProtocol(@NonNull Request request) {
        // Refreshing first lets a request start config setup. While the config is still absent, no
        // protocol is chosen.
        refreshConfig();

        TimeConfig timeConfig = TimeConfigManager.getInstance().getConfig();
        if (timeConfig == null) {
            return null;
        }
        if (timeConfig.service_access_strategy == null || timeConfig.service_access_strategy.info == null) {
            return null;
        }
        // h3 协议
        H3Strategy h3 = timeConfig.service_access_strategy.info.h3;
        if (h3 != null && h3.enable) {
            String key = getConfigKeys(request.url().toString());
            if (!TextUtils.isEmpty(key) && containsValue(key, h3.keys)) {
                return "h3";
            }

            // Either test is enough: for example, the key lookup gives null, but the host is
            // listed in h3.hosts, so "h3" is returned.
            if (containsValue(request.url().host(), h3.hosts)) {
                return "h3";
            }
        }
        return null;
    }

    private boolean containsValue(@Nullable String value, @Nullable List<String> list) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (list == null) {
            return false;
        }
        for (String key : list) {
            // Exact, case-sensitive match.
            if (value.equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public abstract String getConfigKeys(@NonNull String url);

    @Nullable
    public abstract String getConfigValue(@NonNull String key);

    private void refreshConfig() {
        // Init runs only while no base URL is set. A missing context or an empty refresh value
        // leaves init to a later request.
        if (!TimeConfigManager.getInstance().hasBaseUrl()) {
            Context context = AppContextHolder.getContext();
            if (context == null) {
                return;
            }
            String baseUrl = getConfigValue("CONNECT_CONFIG_REFRESH");
            if (TextUtils.isEmpty(baseUrl)) {
                return;
            }
            TimeConfigManager.getInstance().init(context, baseUrl);
        }
    }
}
