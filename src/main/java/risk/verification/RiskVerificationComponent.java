/*
 * Loads verifier plugins through the registry and installs each one that is not yet enabled, using
 * a switch parsed from the remote config. Other code later fetches a verifier by class through
 * getVerifier. A plugin whose switch cannot be parsed is skipped with a warning and is not
 * installed.
 */
package risk.verification;

import android.app.Application;

import androidx.annotation.RestrictTo;

import java.util.HashMap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m.a.risk.RiskEnvironment;
import m.a.risk.component.RiskComponent;

import risk.agent.RiskAgent;
import risk.agent.SdkSwitch;
import risk.verification.log.RiskLog;
import risk.verification.registry.VerifierRegistry;

import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig;

/**
 * 风控组件机制
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RiskVerificationComponent extends RiskComponent {

    public final static String TAG = "RiskVerificationComponent";

    public final VerifierRegistry registry;

    public RiskVerificationComponent() {
        registry = new VerifierRegistry();
    }

    @Override
    public void applyConfig(@NonNull RiskServiceRemoteConfig config, @NonNull RiskEnvironment environment) {
        Application application = environment.getApplication();
        registry.loadVerifiers(application);
        HashMap<Class<?>, RiskAgent> verifiers = registry.getVerifiers();
        for (RiskAgent verifier : verifiers.values()) {
            if (verifier == null) {
                continue;
            }
            // Enabled verifiers are skipped, so a repeated applyConfig does not install them a
            // second time.
            if (verifier.isEnabled()) {
                RiskLog.logError(String.format("%s 插件已初始化, 无需重复初始化", verifier.getName()));
                continue;
            }
            RiskLog.logError(String.format("正在初始化 %s 插件", verifier.getName()));
            SdkSwitch sdkSwitch = verifier.parseSwitch(config);
            // A null switch means the config held nothing usable for this verifier, so install is
            // not called.
            if (sdkSwitch == null) {
                RiskLog.logWarning(String.format("%s 插件初始化失败, 无法解析verifierConfig", verifier.getName()));
                continue;
            }
            verifier.install(application, sdkSwitch);
        }
    }

    /**
     * @param verifierClass 要获取的 Verifier 子类
     * @return 线程外部需要提前校验返回值的有效性
     */
    @Nullable
    @CheckResult
    public <T extends RiskAgent> T getVerifier(Class<T> verifierClass) {
        // Only the base class itself is rejected. Any other class, including a subclass that was
        // never registered, goes on to the registry and may come back null.
        if (verifierClass == RiskAgent.class) {
            throw new IllegalArgumentException("Verifier类没有对应实现，请使用其子类");
        }
        // Returns null until applyConfig has loaded the verifiers, or when that class was never
        // loaded.
        return registry.getVerifier(verifierClass);
    }

    @NonNull
    @Override
    public String getName() {
        return "RiskVerificationComponent";
    }
}
