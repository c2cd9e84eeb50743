/*
 * Connects this package to a foreground tracker: init resolves an Application from whatever
 * Context it is given, falling back to a reflective lookup, and hands it to ForegroundMonitor,
 * while isReady reports that monitor's foreground state. A single eagerly created instance is
 * shared through INSTANCE and getInstance, and init is meant to be called on the main thread
 * before isReady is relied on.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import app.lifecycle2.ForegroundMonitor;
import app.log.Logger2;

/**
 * 存储用于描述Activity状态的Helper
 */
public class ActivityHelper {
    public static final String TAG = "ActivityHelper";

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    public static final ActivityHelper INSTANCE = new ActivityHelper();

    @NonNull
    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 通过反射获取一个Application实例
     */
    @SuppressLint("PrivateApi")
    @Nullable
    private Application findApplication() {
        // Calls the static currentApplication method of the framework's ActivityThread class; any
        // failure, such as a missing class or method, is logged and turned into null.
        try {
            Class<?> clsActivityThread = Class.forName("android.app.ActivityThread");
            Method mhCurrentApplication = clsActivityThread.getMethod("currentApplication");
            return (Application) mhCurrentApplication.invoke(null, (Object[]) null);
        } catch (Throwable e) {
            Logger2.logError(TAG,"无法通过反射获取Application");
            return null;
        }
    }

    public boolean isReady() {
        return ForegroundMonitor.getInstance().isForeground();
    }

    /**
     * 使用Application初始化
     *
     * @param application 任意Context，取不到Application时通过反射获取
     */
    @MainThread
    public void init(@Nullable Context application) {
        // Tries the argument itself, then its application context, then the reflective lookup; if
        // all three fail, no init call is made.
        if (application instanceof Application) {
            ForegroundMonitor.getInstance().init((Application) application);
        } else if (application != null && application.getApplicationContext() instanceof Application) {
            ForegroundMonitor.getInstance().init((Application) application.getApplicationContext());
        } else {
            Application currentApp = findApplication();
            if (currentApp != null) {
                ForegroundMonitor.getInstance().init(currentApp);
            }
        }
    }

}
