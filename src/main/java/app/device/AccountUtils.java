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

    /** Where a downloaded voice of this URL is kept: the audio folder, under the URL's file name. */
    public static String getLocalPath(String url) {
        return new java.io.File(AppDirs.INSTANCE.audioFolder(), getFileName(url)).getPath();
    }

    /** Where an uploaded voice of this URL is copied to, so that it counts as downloaded. */
    public static String getTargetPath(String url) {
        return getLocalPath(url);
    }

    public static String getCachedPath(String url) {
        return getLocalPath(url);
    }

    /** True when the voice of this URL has been downloaded. */
    public static boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && new java.io.File(getLocalPath(url)).isFile();
    }

    /** {@link #getCachedPath}, as the first-voice widget names it. */
    public static String getCachePath(String url) {
        return getCachedPath(url);
    }

    /** {@link #isCached}, as the first-voice widget names it: the voice of this URL is on the device. */
    public static boolean isUrl(String url) {
        return isCached(url);
    }

    /** {@link #getLocalPath}, as the first-voice widget names it. */
    public static String toLocal(String url) {
        return getLocalPath(url);
    }

    /** {@link #getFileName}, as the voice upload names it. */
    public static String getName(String url) {
        return getFileName(url);
    }

    /** True when there is a local file for this voice: the path itself, or the download of this URL. */
    public static boolean isValid(String pathOrUrl) {
        return !TextUtils.isEmpty(pathOrUrl) && (new java.io.File(pathOrUrl).isFile() || isCached(pathOrUrl));
    }
}
