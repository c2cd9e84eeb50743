/*
 * Contract for turning an image reference string into a Bitmap; null means nothing could be
 * loaded.
 */
package app.push.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片加载器
 */
public interface ImageLoader {

    @Nullable
    Bitmap load(@NonNull final String image);
}
