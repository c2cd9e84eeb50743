/*
 * Discovers melvaren services through ServiceLoader, keeps one instance per concrete class, and
 * routes each request to the service whose SDK name equals the method's key. loadServices fills
 * the map, and getService and dispatch each read a copy of it. When no service matches, or the
 * match is not yet available, dispatch reports this to the callback instead of calling a service.
 */
package risk.melvaren.registry;

import android.content.Context;

import androidx.annotation.RestrictTo;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceLoader;

import app.log.Logger2;

import risk.verification.log.RiskLog;
import risk.melvaren.model.MelvarenAgent;
import risk.melvaren.model.MelvarenCallback;
import risk.melvaren.model.MelvarenMethod;
import risk.melvaren.error.MelvarenErrors;

import tech.fenmeria.ikrisk.whitewashing.abstraction.MelvarenServiceExtension;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MelvarenManager {

    public final static String TAG = "MelvarenManager";

    /**
     * Keyed by each agent's runtime class, so a later extension that creates the same class
     * replaces the earlier instance.
     */
    public final HashMap<Class<?>, MelvarenAgent> services;

    public MelvarenManager() {
        services = new HashMap<>();
    }

    @NonNull
    public HashMap<Class<?>, MelvarenAgent> getServices() {
        // Returns a shallow copy, so callers iterate over a snapshot and do not see later loads.
        return new HashMap<>(services);
    }

    public void loadServices(@NonNull Context context) {
        ServiceLoader<MelvarenServiceExtension> loader = ServiceLoader.load(MelvarenServiceExtension.class);
        Iterator<MelvarenServiceExtension> it = loader.iterator();
        while (it.hasNext()) {
            MelvarenServiceExtension extension = it.next();
            if (extension == null) {
                continue;
            }
            MelvarenAgent agent = extension.create(context);
            // The earlier entry is fetched only so the duplicate log can say whether the same
            // instance came back; put overwrites it either way.
            MelvarenAgent pre = services.get(agent.getClass());
            if (services.containsKey(agent.getClass())) {
                RiskLog.logInfo(String.format("%s 重复加载, 对象是否相同: %s", agent.getDescription(), agent == pre));
            }
            services.put(agent.getClass(), agent);
            Logger2.e(TAG, String.format("已加载 %s 插件", agent.getDescription()));
        }
    }

    // 此处强转 返回类型 必须要检查
    @Nullable
    public <T extends MelvarenAgent> T getService(Class<T> targetClass) {
        // 当 containsKey 时， 缓存不会为 null
        MelvarenAgent agent = getServices().get(targetClass);
        // isInstance is false for null, so an unregistered class yields null. The lookup uses the
        // exact class, so asking for a supertype of a loaded class also yields null.
        return targetClass.isInstance(agent) ? (T) agent : null;
    }

    /**
     * @param method   洗白方式
     * @param callback 洗白回调
     */
    @MainThread
    public void dispatch(@NonNull MelvarenMethod method, @NonNull MelvarenCallback callback) {
        String sdk = method.getKey();
        int count = 0;
        MelvarenAgent agent = null;
        // Counts every service whose SDK name equals the key. The first match met is used, and
        // each further match only logs a warning. HashMap iteration order is not defined, so with
        // several matches the chosen service may differ from run to run.
        for (MelvarenAgent item : getServices().values()) {
            if (item == null) {
                continue;
            }
            if (!sdk.equals(item.getSdkName())) {
                continue;
            }
            if (count++ == 0) {
                agent = item;
            } else {
                Logger2.w(TAG, String.format("洗白方式 = %s, 发现多个洗白服务实现, 请联系中台开发人员排查该问题; 当前使用 %s 服务",
                        sdk, item.getDescription()));
            }
        }
        // 未找到相应实现
        if (agent == null) {
            // Reached when nothing matched, including when loadServices has not run yet.
            callback.onFailure(-11001, "-11001: 未在端上找到相应服务实现");
            return;
        }
        // 洗白未初始化
        if (!agent.isAvailable()) {
            // Checked only after a match is found, so an uninitialized service reports -10000
            // while a missing one reports -11001.
            callback.onFailure(MelvarenErrors.ErrorCodes.ERROR_CODE_INTERNAL,
                    MelvarenErrors.ErrorMessages.ERROR_MESSAGE_INTERNAL + ": 端上相应服务未初始化实现");
            return;
        }
        // 开始洗白
        agent.melvaren(method, callback);
    }
}
