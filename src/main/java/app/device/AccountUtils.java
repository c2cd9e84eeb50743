package app.device;

import android.net.Uri;
import android.text.TextUtils;

/** File names for what the app downloads. */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** The last path segment of the URL, without its query: ".../voice/a1.mp3?x=1" gives "a1.mp3". */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }
}
