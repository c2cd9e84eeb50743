/*
 * Default lookups behind RiskEnvironmentImpl: the Application from AtomManager, a new scheduler,
 * the switch URL from ServiceInfoManager and a fixed non-debug flag.
 */
package m.a.risk;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.atom.AtomManager;
import app.serviceinfo.ServiceInfoManager;

/**
 * RiskEnvironment 的默认实现
 */
public final class RiskEnvUtil {

    @NonNull
    public static Application getApplication(RiskEnvironment env) {
        Context context = AtomManager.getInstance().getContext();
        // A null context means AtomManager holds no context yet, so the defaults cannot work and
        // this fails fast.
        if (context == null) {
            throw new IllegalStateException("Must initial IKRisk after ikatom, if you use default config.");
        }
        Application app = (Application) context.getApplicationContext();
        // Falls back to the stored context itself when it reports no application context.
        return app == null ? (Application) context : app;
    }

    @NonNull
    public static ScheduledExecutorService createScheduler(RiskEnvironment env) {
        // Each call builds a new single-thread scheduler.
        return Executors.newSingleThreadScheduledExecutor();
    }


    @androidx.annotation.Nullable
    public static String fetchSwitchUrl(RiskEnvironment env) {
        try {
            return ServiceInfoManager.getInstance().getUrl("RISK_SDK_SWITCH");
        } catch (Exception e) {
            throw new IllegalStateException("您的项目未集成ikserviceinfo基础库无法使用默认设置, 请复写该方法手动传入TokenUrl (若您的项目有自己的ServiceInfo库请仿照默认代码进行实现)", e);
        }
    }

    // debug
    public static boolean isDebug(RiskEnvironment env) {
        return false;
    }
}
