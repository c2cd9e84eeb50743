/*
 * Reads system properties and queries vendor permission state through reflection. A hidden
 * SystemProperties.get method is resolved once when the class loads and kept in PROPERTY_GETTER.
 * getSystemProperty calls it, isVivoOs treats a non-empty value of the vendor OS version property
 * as proof of the vendor OS, and hasVivoPermission uses that check before reaching into the vendor
 * permission manager's app lists. isDebuggable reads the debuggable flag of the context held by
 * AtomManager.
 */
package app.device.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.atom.AtomManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * vivo Utils
 */
public class VivoUtils {

    /**
     * Vivo OS 版本
     */
    public static final String VIVO_OS_VERSION_KEY = "ro.vivo.os.version";

    /**
     * Property Getter
     */
    public static final Method PROPERTY_GETTER = loadSystemPropertiesGetter();

    /**
     * Load method {@code SystemProperties.get(java.lang.String)}.
     */
    @SuppressLint("PrivateApi")
    @Nullable
    public static Method loadSystemPropertiesGetter() {
        // Tries Class.forName first and the system class loader second; returns null when neither
        // can load the class or it has no public get(String), in which case PROPERTY_GETTER is
        // null and every getSystemProperty call returns null.
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        try {
            return clazz.getMethod("get", String.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 该应用是否在 Debug 模式下运行
     */
    public static boolean isDebuggable() {
        AtomManager instance = AtomManager.getInstance();
        Context ctx = instance.getContext();
        if (ctx == null) {
            // not initialized
            return false;
        }
        ApplicationInfo info = ctx.getApplicationInfo();
        // 0x2
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    }

    /**
     * 判断当前设备是否为 Vivo OS
     */
    public static boolean isVivoOs() {
        String s = getSystemProperty(VIVO_OS_VERSION_KEY);
        // A value made only of spaces is trimmed to empty by getSystemProperty and so also reads
        // as not the vendor OS.
        return !TextUtils.isEmpty(s);
    }

    /**
     * Get a system property, trimmed. Returns `null` if the value is not set
     * or cannot be read.
     */
    @Nullable
    public static String getSystemProperty(String key) {
        if (PROPERTY_GETTER != null) {
            // The getter is static, so it is invoked with a null receiver; any reflection failure,
            // or a non-String result failing the cast, yields null instead of an exception.
            try {
                // String value
                String v = (String) PROPERTY_GETTER.invoke(null, key);
                return v == null ? null : v.trim();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 模拟使用 Vivo {@code VivoPermissionManager} 的操作来判断是否有相应权限
     */
    public static boolean hasVivoPermission(@NonNull Context context) throws Exception {

        boolean result = false;

        // Only the vendor OS on API 21, 22 or 23 goes further; everywhere else the answer is false
        // before any reflection.
        if (!isVivoOs() ||
                !(Build.VERSION.SDK_INT == 23 || Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 21)
        ) {
            return false;
        }

        String packageName = context.getPackageName();

        // From here on, a missing class, method or field, or a null manager, is thrown to the
        // caller rather than turned into false.
        Class<?> pmClass = Class.forName("com.vivo.services.security.client.VivoPermissionManager");
        Method getVpmMethod = pmClass.getDeclaredMethod("getVPM", Context.class);

        Object pmObject = getVpmMethod.invoke(null, context);
        if (pmObject == null) {
            throw new Exception("can't get VivoPermissionManager");
        }

        Method getVpmListMethod = pmClass.getDeclaredMethod("getMonitorAppList");
        Method getTrustedAppListMethod = pmClass.getDeclaredMethod("getTrustedAppList");

        getVpmListMethod.setAccessible(true);
        getTrustedAppListMethod.setAccessible(true);

        List listObject = (List) getVpmListMethod.invoke(pmObject);
        List trustedList = (List) getTrustedAppListMethod.invoke(pmObject);

        // vpm list
        if (listObject != null) {
            // The monitor list decides first: for the entry whose mPackageName equals this app,
            // getPermissionResult is called with the fixed argument 12, and the answer is true
            // only when the result equals that entry's WARNING field. The VivoPermissionInfo class
            // and its field are looked up again for every non-null item.
            for (Object item : listObject) {

                if (item == null) {
                    continue;
                }

                Class<?> vpInfoClass = Class.forName("com.vivo.services.security.client.VivoPermissionInfo");
                Field warnField = vpInfoClass.getDeclaredField("WARNING");

                warnField.setAccessible(true);
                int warning = (int) warnField.get(item);
                Class<?> clazz = item.getClass();
                Field f = clazz.getDeclaredField("mPackageName");

                f.setAccessible(true);

                Object pkgName = f.get(item);
                if (packageName.equals(pkgName)) {
                    Method method = clazz.getDeclaredMethod("getPermissionResult", int.class);

                    method.setAccessible(true);
                    int ret = (int) method.invoke(item, 12);
                    result = ret == warning;
                    return result;
                }
            }
        }

        // trusted app list
        if (trustedList != null) {
            // trustedApp == no limit
            for (Object item : trustedList) {

                if (item == null) {
                    continue;
                }

                Class<?> clazz = item.getClass();
                Field f = clazz.getDeclaredField("mPackageName");
                f.setAccessible(true);

                Object pkgName = f.get(item);
                // The trusted list is searched only when the monitor list had no entry for this
                // app; a match here gives false.
                if (packageName.equals(pkgName)) {
                    return false;
                }
            }
        }

        // No entry in either list, including when both lists are null, gives true.
        return true;
    }

}
