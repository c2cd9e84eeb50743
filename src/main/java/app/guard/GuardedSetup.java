package app.guard;

import b.u.ia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Overrides b() only to add the patch hook; otherwise super.b() runs unchanged.
 */
public class GuardedSetup extends ia {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void b() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9852, new Class[0], Void.class).isSupported) {
            return;
        }
        super.b();
    }
}
