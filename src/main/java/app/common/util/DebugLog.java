/*
 * Writes a Logger2 line only when the common PrefStore flag read through getHasInitLongConnectOne
 * is true; the flag defaults to false when unset.
 */
package app.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.device.PrefStore;

import app.log.Logger2;

/**
 *  日志封装，仅在开关开启时输出
 */
public class DebugLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String kk, String msg, Object... args) {
        if (PatchProxy.proxy(new Object[]{kk, msg, args}, null, changeQuickRedirect, true, 8195,
                new Class[]{String.class, String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        // The preference is read again on every call, so changing it takes effect from the next
        // log line.
        boolean longConnect = PrefStore.INSTANCE.getCommon().get(PrefStore.PrefKeys.INSTANCE.getHasInitLongConnectOne(), false).booleanValue();
        if (longConnect) {
            Logger2.c(kk, msg, args);
        }
    }
}
