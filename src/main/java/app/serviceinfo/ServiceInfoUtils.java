/*
 * Derives service-info names and URLs from a configured domain: the info endpoint, file and cache
 * names built from the URL's host, and the test that a domain carries a host but no path. Each
 * helper parses the string with Android's Uri, and a URL with no host gives an empty name.
 */
package app.serviceinfo;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.CacheKeyBuilder;
import app.crypto.TextCodec;

public class ServiceInfoUtils {
    @NonNull
    public static String buildInfoUrl(@NonNull String infoUrl) {
        return infoUrl.endsWith("/") ? infoUrl + "api/v2/base/serviceinfo/info" : infoUrl + "/api/v2/base/serviceinfo/info";
    }

    @NonNull
    public static String getHostFileName(@NonNull final String persistUrl) {
        final String hostName = Uri.parse(persistUrl).getHost();

        return hostName == null ? "" : hostName.replace(".",
                "_") + ".json";
    }

    @NonNull
    public static String getHashedFileName(@NonNull final String persistUrl) {
        final String hostName = Uri.parse(persistUrl).getHost();
        // Slashes are stripped so the encoded name cannot introduce a directory separator into the
        // file name.
        final String hashedName = TextCodec.encode(CacheKeyBuilder.build(hostName,
                "", ""), 2).replace("/", "");

        return TextUtils.isEmpty(hashedName) ? "" : hashedName + ".json";
    }

    public static @NonNull
    String getCacheName(@NonNull final String persistUrl) {
        final String hostName = Uri.parse(persistUrl).getHost();
        // Host dots become underscores as in getHostFileName; with no host, the bare prefix is
        // returned.
        return "service_info_cache_" + (hostName == null ? "" : hostName.replace("." , "_"));
    }

    public static boolean isValidServerUrl(@Nullable final String servers) {
        if (TextUtils.isEmpty(servers)) {
            return false;
        }

        final Uri uri = Uri.parse(servers);
        final String host = uri.getHost();

        // 过滤掉带 path 的配置
        if (!TextUtils.isEmpty(uri.getPath())) {
            return false;
        }

        return !TextUtils.isEmpty(host);
    }

    public static boolean isSameValue(@NonNull String domain1, @NonNull String domain2) {
        return domain1.equals(domain2);
    }
}
