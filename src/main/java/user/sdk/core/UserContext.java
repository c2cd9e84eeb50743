/*
 * Keeps one process-wide Android Context in a volatile static field, so every thread sees the
 * latest value passed to setContext. isDebuggable and getString both read through that field.
 */
package user.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * 用户组件 的上下文类
 *
 */
public class UserContext {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context context;

    /**
     * 获取全局唯一的 上下文对象， 在调用本接口之前，应先使用 {@link #setContext(Context)} 设置Context ,
     * 否则将返回空值
     */
    public static Context getContext() {
        return context;
    }

    public static  boolean isDebuggable() {
        // Needs setContext to have been called first, or context is null and this throws; a
        // nonzero result after masking FLAG_DEBUGGABLE means the app is debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 设置 全局唯一的上下文信息
     */
    public static void setContext(Context context) {
        UserContext.context = context;
    }

    @NonNull
    public static String getString(@StringRes int resId) {
        return getContext().getApplicationContext().getString(resId);
    }
}
