/*
 * Event callback for one banner item that reports its position and title to the layout's
 * item-selected listener when the item is selected; cancel and finish are ignored.
 */
package app.widget.callbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

public class BannerItemCallback implements BannerEventCallback {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCancelled() {
    }
    
    @Override
    public void onFinished() {
    }
    public final int position;
    public final String title;
    public final GaiaBannerLayout layout;
    
    /**
     * Position and title are fixed at construction, so each item needs its own instance.
     */
    public BannerItemCallback(GaiaBannerLayout layout, int position, String title) {
        this.layout = layout;
        this.position = position;
        this.title = title;
    }
    
    @Override
    public void onSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8389, new Class[0], Void.class).isSupported) {
            return;
        }
        // With no item-selected listener set, the selection is dropped.
        if (GaiaBannerLayout.getOnItemSelectedListener(layout) != null) {
            GaiaBannerLayout.getOnItemSelectedListener(layout).onItemSelected(position, title);
        }
    }
}
