package app.push.image2;

import android.graphics.Bitmap;

import b.b.L;
import b.b.N;

/**
 * Blocks until the download ends and may return null when nothing loads.
 */
public interface ImageLoader {

    /**
     * 同步下载一张图片
     */
    @N
    Bitmap loadBitmap(@L String url);
}
