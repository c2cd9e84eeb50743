package app.base.core.io.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * File names taken from download URLs.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The last path segment, without query or fragment: "http://h/a/b.zip?x=1" gives "b.zip"; null gives "". */
    @NonNull
    public static String fromUrl(@Nullable String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
