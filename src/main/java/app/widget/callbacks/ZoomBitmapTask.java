/*
 * Runnable that hands a bitmap to the zoomable image view with an animate flag chosen at
 * construction, so the work can be queued and done later.
 */
package app.widget.callbacks;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

public class ZoomBitmapTask implements Runnable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Bitmap bitmap;
    public final boolean animated;
    public final BaseZoomableImageView view;
    
    public ZoomBitmapTask(BaseZoomableImageView view, Bitmap bitmap, boolean animated) {
        this.view = view;
        this.bitmap = bitmap;
        this.animated = animated;
    }
    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8328, new Class[0], Void.class).isSupported) {
            return;
        }
        // Both values are captured in the constructor; later changes to the view do not alter the
        // flag.
        view.setBitmap(bitmap, animated);
    }
}
