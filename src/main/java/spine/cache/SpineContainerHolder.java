/*
 * Holds the one spine container view currently in use in a shared instance. Binding a view
 * releases the previous one's spine first. Unbinding clears the slot only when the caller passes
 * the same object that is bound, so a late unbind from an old view does not drop a newer one.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.spine.ui.SpineContainerView;

public class SpineContainerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SpineContainerHolder INSTANCE = new SpineContainerHolder();
    public static SpineContainerHolder getInstance(){
        return INSTANCE;
    }

    public SpineContainerView container;

    public void bindContainer(final SpineContainerView con) {
        if (PatchProxy.proxy(new Object[]{con}, this, changeQuickRedirect, false, 7972, new Class[]{SpineContainerView.class}, Void.class).isSupported) {
            return;
        }
        // Rebinding the very same view still calls releaseSpine on it before it is stored again.
        if (this.container != null) {
            this.container.releaseSpine();
        }
        this.container = con;
    }

    public void unbindContainer(final SpineContainerView con){
        if (PatchProxy.proxy(new Object[]{con}, this, changeQuickRedirect, false, 7973, new Class[]{SpineContainerView.class}, Void.class).isSupported) {
            return;
        }
        int hc1 = System.identityHashCode(this.container);
        int hc2 = System.identityHashCode(con);

        // Unbinding does not release the spine; only bindContainer does that.
        if(hc1 == hc2){
            this.container = null;
        }
    }
}
