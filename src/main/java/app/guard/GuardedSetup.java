package app.guard;

import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * onCleared() runs setup(), which subclasses override to release what they hold; it only adds the patch hook,
 * otherwise super.onCleared() runs unchanged.
 */
public class GuardedSetup extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void onCleared() {
        setup();
    }

    public void setup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9852, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onCleared();
    }
}
