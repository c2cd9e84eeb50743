package app.sdk.risk.melvaren.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Marks a risk service URL with the device it is asked from.
 */
public class ObserveCollector {

    /** The URL with the device id as its "device_id" query parameter; the URL itself when there is no id. */
    public static String appendId(String url, String deviceId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(deviceId)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("device_id", deviceId).build().toString();
    }
}
