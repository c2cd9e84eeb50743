/*
 * Contract for fetching a Bitmap by URL on the calling thread; null means no image.
 */
package app.push.image2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageLoader {

    /**
     * 同步下载一张图片
     */
    @Nullable
    Bitmap loadBitmap(@NonNull String url);
}
