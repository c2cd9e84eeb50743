/*
 * Wires the log component to the service-info manager: initLogging turns the shared strategy off
 * and registers it with the service URL, and the enable methods later flip that same strategy
 * object, so logging can be switched on after init.
 */
package app.logging;

import android.content.Context;

import androidx.annotation.RestrictTo;

import app.env.EnvironmentApi;
import app.refresh.RefreshStrategy;
import app.serviceinfo.ServiceInfoManager;

import androidx.annotation.NonNull;

/**
 * 日志初始化支撑
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogSetup {

    /**
     * 日志开关控制策略
     */
    public static final RefreshStrategy.ControllableRefreshStrategy logListener = new RefreshStrategy.ControllableRefreshStrategy();

    /**
     * 初始化日志组件
     * @param application 全局对象
     */
    public static void initLogging(@NonNull Context application) {
        // Disabled before registration so the strategy starts off until enableLogging or
        // setLoggingEnabled(true) is called on this same shared object.
        logListener.setEnable(false);
        String domainName = EnvironmentApi.getServiceUrl();
        ServiceInfoManager.getInstance().initWithUpdater(application, domainName, logListener);
    }

    /**
     * 控制日志功能开启
     */
    public static void enableLogging() {
        setLoggingEnabled(true);
    }

    /**
     * 控制日志功能开启/关闭
     *
     * @param enabled true 为开启，false 为关闭
     */
    public static void setLoggingEnabled(boolean enabled) {
        logListener.setEnable(enabled);
    }
}
