/*
 * Supplies the object that ActivityStackManager's shared holder builds. LazySingleton.get calls
 * create on first use and keeps what it returns.
 */
package app.activity.stack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityStackFactory extends LazySingleton<ActivityStackManager> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ActivityStackManager create() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9761, paramTypes, ActivityStackManager.class);
        // A hot patch set in changeQuickRedirect may return its own manager. Otherwise a new
        // manager with empty lists is built.
        if (proxyResult.isSupported) {
            return (ActivityStackManager) proxyResult.result;
        } else {
            return new ActivityStackManager();
        }
    }
}
