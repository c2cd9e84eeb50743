package app.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import d.i.a.h.a.e_2;
import d.i.a.h.b.f_2;

public class ZoomImageTarget extends e_2<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseZoomableImageView imageView;

    public ZoomImageTarget(BaseZoomableImageView img) {
        this.imageView = img;
    }

    @Override
    public void a(@NonNull Bitmap resource, @Nullable f_2<? super Bitmap> transition) {
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8128, new Class[]{Bitmap.class, f_2.class}, Void.class).isSupported) {
            return;
        }
        this.imageView.setImageBitmap(resource);
    }

    @Override
    public void b(@Nullable Drawable placeholder) {
    }
}
