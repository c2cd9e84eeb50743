/*
 * Keeps the banner layout in step with the pager: each page change stores the raw pager position,
 * reports the real index, the position modulo the real item count, to the page-selected listener,
 * updates the tip and stores that real index.
 */
package app.widget.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

import app.device.StringUtils;

public class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GaiaBannerLayout layout;
    
    public BannerPageChangeListener(GaiaBannerLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onPageSelected(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8390,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The raw position is stored before the listener runs; the modulo below throws
        // ArithmeticException if the real count is zero.
        GaiaBannerLayout.setCurrentPosition(layout, position);
        if (GaiaBannerLayout.getOnPageSelectedListener(layout) != null) {
            GaiaBannerLayout.getOnPageSelectedListener(layout).onPageSelected(position % GaiaBannerLayout.getRealCount(layout));
        }
        // the tip is only shown on the first real page
        if (position % GaiaBannerLayout.getRealCount(layout) == 0 && !StringUtils.isEmpty(GaiaBannerLayout.getTipImageUrl(layout))) {
            if (GaiaBannerLayout.getTipView(layout) != null) {
                GaiaBannerLayout.getTipView(layout).setTipShown(true);
            }
        } else if (!StringUtils.isEmpty(GaiaBannerLayout.getTipImageUrl(layout))) {
            if (GaiaBannerLayout.getTipView(layout) != null) {
                GaiaBannerLayout.getTipView(layout).setTipShown(false);
            }
        }
        GaiaBannerLayout.setCurrentIndex(layout, position % GaiaBannerLayout.getRealCount(layout));
    }
}
