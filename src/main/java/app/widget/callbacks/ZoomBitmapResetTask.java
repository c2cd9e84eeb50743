/*
 * Runnable that sets a bitmap on the zoomable image view, asking the view whether to animate only
 * when it runs.
 */
package app.widget.callbacks;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

public class ZoomBitmapResetTask implements Runnable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Bitmap bitmap;
    public final BaseZoomableImageView view;
    
    public ZoomBitmapResetTask(BaseZoomableImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8329, new Class[0], Void.class).isSupported) {
            return;
        }
        // shouldAnimate is read at run time, unlike ZoomBitmapTask, which fixes the flag when
        // constructed.
        view.setBitmap(bitmap, view.shouldAnimate());
    }
}
