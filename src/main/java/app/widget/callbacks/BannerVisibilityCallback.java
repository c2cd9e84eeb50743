/*
 * Kotlin one-argument callback that makes the layout's tip view visible when invoked; the image
 * URL it receives is not read.
 */
package app.widget.callbacks;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class BannerVisibilityCallback implements Function1<String, Unit> {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GaiaBannerLayout layout;
    
    public BannerVisibilityCallback(GaiaBannerLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public Unit invoke(String imgUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 8386,
                new Class[]{String.class}, Unit.class);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        // The tip view is used without a null check, so it must exist before this runs.
        GaiaBannerLayout.getTipView(layout).setVisibility(View.VISIBLE);
        // Kotlin function types need a Unit result, hence the singleton.
        return Unit.INSTANCE;
    }
}
