/*
 * Static facade over one shared LogInfoProvider and the TrackerManager singleton. initLogInfo
 * hands the provider to the tracker with sending turned off. The setters forward the tag and the
 * suppliers into that same provider, and the enable methods switch the tracker's sending flag.
 * Because the provider reads its fields on demand, setters called after initLogInfo still take
 * effect.
 */
package app.loginfo;

import android.content.Context;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import app.tracker.TrackerManager;

import java.util.function.Supplier;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志匠初始化支撑
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogInfoSetup {

    /**
     * 日志匠信息配置
     */
    public static final LogInfoProvider infoProvider = new LogInfoProvider();

    /**
     * 初始化日志匠
     * @param application 全局对象
     */
    public static void initLogInfo(@NonNull Context application) {
        // Turned off before init, so the tracker starts with sending disabled until enableLogInfo
        // or setLogInfoEnabled(true) is called.
        TrackerManager.getInstance().setSendEnabled(false);

        // The provider passed here is the static instance that all the setters below modify.
        TrackerManager.getInstance().init(application, infoProvider);
    }

    /**
     * 设置字符串信息获取方法
     *
     * @param stringSupplier 字符串信息获取
     */
    public static void setStringSupplier(@NonNull Supplier<String> stringSupplier) {
        infoProvider.setStringSupplier(stringSupplier);
    }

    /**
     * 启用日志匠
     */
    public static void enableLogInfo() {
        setLogInfoEnabled(true);
    }

    /**
     * 设置业务标签
     *
     * @param extraTag 业务标签
     */
    public static void setExtraTag(@NonNull String extraTag) {
        infoProvider.setExtraTag(extraTag);
    }

    /**
     * 控制日志匠启用
     *
     * @param enabled true 为启用，false 为不启用
     */
    public static void setLogInfoEnabled(boolean enabled) {
        TrackerManager.getInstance().setSendEnabled(enabled);
    }

    /**
     * 设置扩展信息获取方法
     *
     * @param extrasSupplier 扩展信息获取
     */
    public static void setExtrasSupplier(@NonNull Supplier<ConcurrentHashMap<String, String>> extrasSupplier) {
        infoProvider.setExtrasSupplier(extrasSupplier);
    }
}
