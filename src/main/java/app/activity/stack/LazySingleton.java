package app.activity.stack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Builds one value per holder the first time get is called and returns that same object on later
 * calls.
 */
public abstract class LazySingleton<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T value;

    public abstract T create();

    public final T get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9786, paramTypes, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        } else {
            // Locking on this makes the null check and create one step, so threads calling get at
            // once receive the same value. If create returns null, the next get calls it again.
            synchronized(this) {
                if (this.value == null) {
                    this.value = this.create();
                }

                return this.value;
            }
        }
    }
}
