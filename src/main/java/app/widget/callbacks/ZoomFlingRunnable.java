/*
 * Runs a fling on the zoomable image view one frame at a time: each run eases the elapsed time
 * into a cumulative offset toward targetX and targetY, pans by the change since the last frame,
 * recentres, and reposts itself until the duration is over.
 */
package app.widget.callbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

public class ZoomFlingRunnable implements Runnable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final float targetX;
    public final float targetY;
    public final float duration;
    public final long startTime;
    public final BaseZoomableImageView view;
    /**
     * Offsets already applied; they start at 0 because easeOut is called with a start of 0.
     */
    public float lastX;
    public float lastY;
    
    public ZoomFlingRunnable(BaseZoomableImageView view, float duration, long startTime, float targetX, float targetY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.targetX = targetX;
        this.targetY = targetY;
        lastX = 0;
        lastY = 0;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8331, new Class[0], Void.class).isSupported) {
            return;
        }
        long now = System.currentTimeMillis();
        // Clamping stops elapsed time at duration, which also makes this the final frame;
        // startTime must come from System.currentTimeMillis too.
        float currentMs = Math.min(duration, now - startTime);
        float newX = BaseZoomableImageView.easeOut(view, currentMs, 0, targetX, duration);
        float newY = BaseZoomableImageView.easeOut(view, currentMs, 0, targetY, duration);
        // move by the distance covered since the previous frame
        view.panBy(newX - lastX, newY - lastY);
        view.center(true, true, false);
        lastX = newX;
        lastY = newY;
        if (currentMs < duration) {
            // The flinging flag records whether the repost was queued.
            BaseZoomableImageView.setFlinging(view, view.post(this));
        } else {
            view.onFlingFinished();
        }
    }
}
