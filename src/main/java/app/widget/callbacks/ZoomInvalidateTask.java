/*
 * Runnable that asks the zoomable image view for a redraw.
 */
package app.widget.callbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

public class ZoomInvalidateTask implements Runnable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseZoomableImageView view;
    
    public ZoomInvalidateTask(BaseZoomableImageView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8327, new Class[0], Void.class).isSupported) {
            return;
        }
        // postInvalidate queues the redraw through the view's message loop and can be called off
        // the UI thread, so this task works from any thread.
        view.postInvalidate();
    }
}
