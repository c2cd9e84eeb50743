/*
 * Base type for risk units that receive the remote switch config; initComponents fetches that
 * config and applies it to each given component.
 */
package m.a.risk.component;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import m.a.risk.RiskEnvironment;
import m.a.risk.RiskLog;

import m.a.risk.component.remote.RemoteConfigFetcher;

import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig;

/**
 * 风控单元
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class RiskComponent {
    /**
     * 风控单元的 名称
     */
    @NonNull
    public abstract String getName();

    /**
     * 组件应用远程config
     */
    public abstract void applyConfig(@NonNull RiskServiceRemoteConfig result, @NonNull RiskEnvironment env);


    public static void initComponents(@NonNull RiskEnvironment configProvider, @NonNull RiskComponent... components) {
        RemoteConfigFetcher fetcher = new RemoteConfigFetcher();
        fetcher.fetch(configProvider, (result) -> {
            // A null result comes from an invalid switch URL, so no component is configured and
            // nothing retries.
            if (result == null) {
                RiskLog.warn("风控动态开关请求失败, 无法加载任何组件!!");
                return;
            }
            for (RiskComponent item : components) {
                // Null entries in the varargs are skipped; the rest get applyConfig in argument
                // order.
                if (item != null) {
                    RiskLog.error("初始化: " + item.getName() + "组件 ...");
                    item.applyConfig(result, configProvider);
                }
            }
        });
    }
}
