/*
 * Discovers verifier plugins through ServiceLoader, creates one per extension with the given
 * context, and keeps them keyed by runtime class. getVerifiers and getVerifier read a copy of that
 * map. Loading again replaces entries of the same class and logs each duplicate.
 */
package risk.verification.registry;

import android.content.Context;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceLoader;

import risk.agent.RiskAgent;
import risk.verification.log.RiskLog;

import tech.fenmeria.ikrisk.verification.abstraction.VerifierExtension;

/**
 * Verifier 插件注册表
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VerifierRegistry {

    public final HashMap<Class<?>, RiskAgent> verifiers;

    public VerifierRegistry() {
        this.verifiers = new HashMap<>();
    }

    @NonNull
    public HashMap<Class<?>, RiskAgent> getVerifiers() {
        // A shallow copy: the map is new, but the verifier objects in it are shared.
        return new HashMap<>(verifiers);
    }

    public void loadVerifiers(@NonNull Context context) {
        ServiceLoader<VerifierExtension> extensions = ServiceLoader.load(VerifierExtension.class);
        Iterator<VerifierExtension> it = extensions.iterator();
        while (it.hasNext()) {
            VerifierExtension extension = it.next();
            if (extension == null) {
                continue;
            }
            RiskAgent verifier = extension.create(context);
            // pre is fetched only to log whether the same instance came back; put below replaces
            // it regardless.
            RiskAgent pre = verifiers.get(verifier.getClass());
            if (verifiers.containsKey(verifier.getClass())) {
                RiskLog.logInfo(String.format("%s 重复加载, 对象是否相同: %s", verifier.getName(), verifier == pre));
            }
            verifiers.put(verifier.getClass(), verifier);
            RiskLog.logError(String.format("已加载 %s 插件", verifier.getName()));
        }
    }

    // 此处强转 返回类型 必须要检查
    @Nullable
    public <T extends RiskAgent> T getVerifier(Class<T> verifierClass) {
        // 当 containsKey 时， 缓存不会为 null
        RiskAgent agent = getVerifiers().get(verifierClass);
        // isInstance rejects null, so an unknown class returns null. Since keys are exact runtime
        // classes, passing a parent class returns null even when a subclass is loaded.
        return verifierClass.isInstance(agent) ? (T) agent : null;
    }
}
