/*
 * Glide target that shows each loaded bitmap in a zoomable image view and empties the view when
 * Glide clears the request.
 */
package app.widget.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BannerImageTarget extends CustomTarget<Bitmap> {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GaiaBannerLayout layout;
    public final BaseZoomableImageView view;
    
    public BannerImageTarget(GaiaBannerLayout layout, BaseZoomableImageView view) {
        this.layout = layout;
        this.view = view;
    }
    
    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
        // Glide may recycle the cleared bitmap, so the view must drop its reference here rather
        // than keep drawing it.
        view.setImageBitmap(null);
    }
    
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // When a Robust patch is installed for this method, the patch runs instead and the bitmap
        // is not set here.
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8388,
                new Class[]{Bitmap.class, Transition.class}, Void.class).isSupported) {
            return;
        }
        view.setImageBitmap(resource);
    }
}
