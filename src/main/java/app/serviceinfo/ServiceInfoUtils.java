package app.serviceinfo;

import android.net.Uri;
import android.text.TextUtils;

import b.b.L;
import b.b.N;

import app.codec.CacheKeyBuilder;
import app.codec.TextCodec;

public class ServiceInfoUtils {
    @L
    public static String buildInfoUrl(@L String infoUrl) {
        return infoUrl.endsWith("/") ? infoUrl + "api/v2/base/serviceinfo/info" : infoUrl + "/api/v2/base/serviceinfo/info";
    }

    @L
    public static String getHostFileName(@L final String persistUrl) {
        final String hostName = Uri.parse(persistUrl).getHost();

        return hostName == null ? "" : hostName.replace(".",
                "_") + ".json";
    }

    @L
    public static String getHashedFileName(@L final String persistUrl) {
        final String hostName = Uri.parse(persistUrl).getHost();
        final String hashedName = TextCodec.encode(CacheKeyBuilder.build(hostName,
                "", ""), 2).replace("/", "");

        return TextUtils.isEmpty(hashedName) ? "" : hashedName + ".json";
    }

    public static @L
    String getCacheName(@L final String persistUrl) {
        final String hostName = Uri.parse(persistUrl).getHost();
        return "service_info_cache_" + (hostName == null ? "" : hostName.replace("." , "_"));
    }

    public static boolean isValidServerUrl(@N final String servers) {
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

    public static boolean isSameValue(@L String domain1, @L String domain2) {
        return domain1.equals(domain2);
    }
}
