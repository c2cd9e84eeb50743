/*
 * Glide target that passes a loaded bitmap to a zoomable image view. Glide calls onResourceReady
 * once the bitmap is decoded, and the bitmap is set on the view unless the patch proxy reports the
 * call as handled. onLoadCleared does nothing, so the placeholder is ignored and the view keeps
 * showing the last bitmap after the request is cleared.
 */
package app.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ZoomImageTarget extends CustomTarget<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseZoomableImageView imageView;

    public ZoomImageTarget(BaseZoomableImageView img) {
        this.imageView = img;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8128, new Class[]{Bitmap.class, Transition.class}, Void.class).isSupported) {
            return;
        }
        this.imageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
