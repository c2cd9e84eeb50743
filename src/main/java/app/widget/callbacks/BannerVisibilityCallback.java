package app.widget.callbacks;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

import h.l.a.l_2;
import h.xa;

public class BannerVisibilityCallback implements l_2<String, xa> {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GaiaBannerLayout layout;
    
    public BannerVisibilityCallback(GaiaBannerLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public xa invoke(String imgUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 8386,
                new Class[]{String.class}, xa.class);
        if (result.isSupported) {
            return (xa) result.result;
        }
        // The URL argument is ignored, and any call shows the tip. Unlike the page listener, this
        // does not null-check the tip view, so it must exist first.
        GaiaBannerLayout.getTipView(layout).setVisibility(View.VISIBLE);
        return xa.a;
    }
}
