package app.emoji;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.widget.emoji.EmojiconView;

public class EmojiconPageListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EmojiconView view;
    /**
     * The page selected before the current one. It starts at 0, so the first change counts as
     * leaving page 0.
     */
    public int lastPosition;

    public EmojiconPageListener(EmojiconView view) {
        this.view = view;
        this.lastPosition = 0;
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 9863, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.view.indicator.select(this.lastPosition, position);
        // Stored after select() so that select() receives the old page, not the new one.
        this.lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
