/*
 * Handler that scrolls a marquee view: each message moves the view's horizontal offset one step,
 * redraws the view and reposts message 0 after the view's delay, so a single message keeps the
 * scroll running.
 */
package app.widget.callbacks;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.MarqueenView;

public class MarqueeHandler extends Handler {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MarqueenView view;
    
    public MarqueeHandler(MarqueenView view) {
        this.view = view;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8422, new Class[]{Message.class},
                Void.class).isSupported) {
            return;
        }
        // once the text has scrolled past the limit, restart from one step; otherwise advance by one step
        if (MarqueenView.getTextRect(view).width() <= view.getWidth()) {
            // Wrap limit: for text no wider than the view, the view width divided by the step and
            // multiplied back, plus 120; for wider text, the text width plus 120. With width 500
            // and step 5 the limit is 500 + 120 = 620, and an offset reaching it resets to 5.
            if (MarqueenView.getOffsetX(view) >= (view.getWidth() / MarqueenView.getStep(view)) * MarqueenView.getStep(view) + 120) {
                MarqueenView.setOffsetX(view, MarqueenView.getStep(view));
            } else {
                MarqueenView.setOffsetX(view, MarqueenView.getOffsetX(view) + MarqueenView.getStep(view));
            }
        } else {
            if (MarqueenView.getOffsetX(view) >= MarqueenView.getTextRect(view).width() + 120) {
                MarqueenView.setOffsetX(view, MarqueenView.getStep(view));
            } else {
                MarqueenView.setOffsetX(view, MarqueenView.getOffsetX(view) + MarqueenView.getStep(view));
            }
        }
        view.invalidate();
        MarqueenView.getScrollHandler(view).sendEmptyMessageDelayed(0, MarqueenView.getDelay(view));
    }
}
