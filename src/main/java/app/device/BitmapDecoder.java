package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

/**
 * Decodes a picture file into a bitmap.
 */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /** Null when the file is missing or not a picture. */
    @Nullable
    public static Bitmap decode(@Nullable String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
