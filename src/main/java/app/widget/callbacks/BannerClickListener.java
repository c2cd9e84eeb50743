/*
 * Forwards clicks to the layout's tip click listener, hiding the tip view first; with no tip click
 * listener set, a click does nothing.
 */
package app.widget.callbacks;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

public class BannerClickListener implements View.OnClickListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GaiaBannerLayout layout;
    
    public BannerClickListener(GaiaBannerLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8387, new Class[]{View.class},
                Void.class).isSupported) {
            return;
        }
        if (GaiaBannerLayout.getTipClickListener(layout) != null) {
            // The tip view is not null-checked here, so it must exist whenever a tip click
            // listener is set.
            GaiaBannerLayout.getTipView(layout).setTipShown(false);
            GaiaBannerLayout.getTipClickListener(layout).onClick(v);
        }
    }
}
