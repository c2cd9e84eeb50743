/*
 * Sets up MMKV at most once per process. It first tries the variant that takes an MmkvErrorHandler
 * for native loading, falls back to the plain variant, then installs MmkvLogHandler.
 */
package app.storage;

import android.content.Context;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

import app.log.Logger2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MmkvInitializer {

    /**
     * 初始化mmkv
     * 该方法保证初始化过程无论如何都不会抛出异常
     *
     * @param context 进程内任意的{@link Context}
     *
     * @return 本次执行了初始化流程时返回{@code true}，已初始化或出错时返回{@code false}
     */
    public static synchronized boolean initialize(@NonNull Context context) {
        try {
            // A non-null MMKV.g() ends the call early with false; synchronized keeps two threads
            // from both getting past this check.
            if (MMKV.g() != null) {
                return false;
            }
            try {
                MMKV.a(context, new MmkvErrorHandler(context));
            } catch (Throwable e) {
                Logger2.logInfo(String.format("使用ReLinker方式初始化MMKV失败, 将使用兼容方式进行初始化, e = %s", e));
                try {
                    MMKV.a(context);
                } catch (Throwable e1) {
                    Logger2.logError(String.format("MMKV初始化失败, e=%s", e1));
                }
            }
            // Runs even when both setup attempts above failed, and the method still returns true
            // in that case.
            MMKV.a(new MmkvLogHandler());
            return true;
        } catch (Throwable e) {
            InternalLog.logVerbose("mmkv init failed: " + e);
            return false;
        }
    }

}
