/*
 * Drives banner auto-play as a Handler.Callback: each message carrying the layout's auto-play code
 * turns the pager one page forward and posts the same code again after the layout's interval, so
 * the loop keeps itself going. The loop ends the first time such a message arrives while the pager
 * is null or auto-play is off, because nothing is reposted then.
 */
package app.widget.callbacks;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

public class BannerAutoPlayCallback implements Handler.Callback {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GaiaBannerLayout layout;
    
    public BannerAutoPlayCallback(GaiaBannerLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8385,
                new Class[]{Message.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (msg.what == GaiaBannerLayout.getAutoPlayWhat(layout)) {
            if (GaiaBannerLayout.getViewPager(layout) != null && GaiaBannerLayout.isAutoPlay(layout)) {
                // advance one page and schedule the next tick
                GaiaBannerLayout.getViewPager(layout).setCurrentItem(GaiaBannerLayout.getViewPager(layout).getCurrentItem() + 1, true);
                GaiaBannerLayout.getAutoPlayHandler(layout).sendEmptyMessageDelayed(GaiaBannerLayout.getAutoPlayWhat(layout), GaiaBannerLayout.getAutoPlayInterval(layout));
            }
        }
        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }
}
