/*
 * Starts services and sends broadcasts while controlling which exceptions reach the caller. Each
 * method first lets PatchProxy take over the call and returns if it does. Otherwise the call runs,
 * and a caught exception is rethrown only when isIgnorable rejects it and ignoreException is
 * false. startServiceSafely(context, intent) and sendBroadcastSafely(intent) pass ignoreException
 * as true, so they swallow every exception from the call. Broadcasts go through
 * AppContext.getContext() rather than a caller-supplied Context.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import d.app.core.base.utils.AppContext;

public class SafeIntentSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startServiceSafely(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, changeQuickRedirect, true, 10573, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        startServiceSafely(context, intent, true);
    }

    public static void startServiceSafely(@NonNull Context context, @NonNull Intent intent, boolean ignoreException) {
        if (PatchProxy.proxy(new Object[]{context, intent, new Boolean(ignoreException)}, null, changeQuickRedirect, true, 10574, new Class[]{Context.class, Intent.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            // A SecurityException on OPPO is dropped even when ignoreException is false. On other
            // brands it is dropped only when ignoreException is true. "throw e" needs no throws
            // clause because the try body throws no checked exceptions, so e can only be
            // unchecked.
            if (!isIgnorable(e) && !ignoreException) {
                throw e;
            }
        }
    }

    public static void sendBroadcastSafely(@NonNull Intent intent, @Nullable String receiverPermission, boolean ignoreException) {
        if (PatchProxy.proxy(new Object[]{intent, receiverPermission, new Boolean(ignoreException)}, null, changeQuickRedirect, true, 10575, new Class[]{Intent.class, String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        try {
            // A null receiverPermission means receivers need no permission.
            AppContext.getContext().sendBroadcast(intent, receiverPermission);
        } catch (Exception e) {
            if (!isIgnorable(e) && !ignoreException) {
                throw e;
            }
        }
    }

    public static void sendBroadcastSafely(@NonNull Intent intent, boolean ignoreException) {
        if (PatchProxy.proxy(new Object[]{intent, new Boolean(ignoreException)}, null, changeQuickRedirect, true, 10576, new Class[]{Intent.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        try {
            AppContext.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            if (!isIgnorable(e) && !ignoreException) {
                throw e;
            }
        }
    }

    public static void sendBroadcastSafely(@NonNull Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 10577, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        sendBroadcastSafely(intent, true);
    }

    // A SecurityException on OPPO devices is always swallowed.
    public static boolean isIgnorable(Exception exception) {
        // The brand part is fixed when the class loads, so on a given device the result depends
        // only on the exception type.
        return BrandFlags.isOppo && (exception instanceof SecurityException);
    }
}
