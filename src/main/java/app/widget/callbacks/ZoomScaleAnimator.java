/*
 * Animates the zoomable image view's scale linearly about a fixed focus point, reposting itself on
 * each frame until the duration has passed.
 */
package app.widget.callbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

public class ZoomScaleAnimator implements Runnable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final float focusX;
    public final float focusY;
    public final float duration;
    public final float startScale;
    /**
     * Scale change per millisecond, not in total.
     */
    public final float scaleDelta;
    public final long startTime;
    public final BaseZoomableImageView view;
    
    public ZoomScaleAnimator(BaseZoomableImageView view, float duration, long startTime, float startScale, float scaleDelta, float focusX, float focusY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focusX = focusX;
        this.focusY = focusY;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8330, new Class[0], Void.class).isSupported) {
            return;
        }
        long now = System.currentTimeMillis();
        float currentMs = Math.min(duration, now - startTime);
        // Example: startScale 1, scaleDelta 0.005 and duration 200 give 1.5 at 100 ms and, since
        // time is clamped, exactly 2 at the end.
        float newScale = startScale + (scaleDelta * currentMs);
        view.zoomTo(newScale, focusX, focusY);
        // keep stepping on the UI thread until the duration has elapsed
        if (currentMs < duration) {
            // Nothing runs after the last frame; the view is left at the final scale.
            view.post(this);
        }
    }
}
