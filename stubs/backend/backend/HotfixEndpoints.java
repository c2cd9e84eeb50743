// Stand-in for the app's server, the hot-fix part: the patch query (/api/andfix/info, asked by the app's start with
// its app name and version) answers the patch published for that app and version, or no data when there is none;
// the published patch archives are served from /hotfix/file. A test publishes one with publish().
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HotfixEndpoints {
    public static final String QUERY = "/api/andfix/info";
    public static final String FILE = "/hotfix/file";
    /** State: the published patches by "app name/app version": {version, md5, id}. */
    public static final String PATCHES = "hotfix.patches";
    /** State: the patch archives by id. */
    public static final String FILES = "hotfix.files";

    private HotfixEndpoints() {
    }

    static void register(Backend b) {
        b.route(QUERY, call -> query(b, call));
        b.route(FILE, call -> files(b).get(call.query.getOrDefault("id", "")));
    }

    /** Publishes a patch archive as the given patch version for one app version. */
    public static void publish(Backend b, String appName, String appVersion, String patchVersion, byte[] archive)
            throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(archive)));
        String id = appName + "-" + appVersion + "-" + patchVersion;
        files(b).put(id, archive);
        JsonObject patch = new JsonObject();
        patch.addProperty("version", patchVersion);
        patch.addProperty("md5", md5);
        patch.addProperty("id", id);
        patches(b).put(appName + "/" + appVersion, patch);
    }

    private static Object query(Backend b, Backend.Call call) {
        JsonObject published = patches(b).get(call.query.getOrDefault("app_name", "") + "/"
                + call.query.getOrDefault("app_version", ""));
        if (published == null) {
            return NetEndpoints.envelope(null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT) + FILE
                + "?id=" + published.get("id").getAsString());
        data.addProperty("md5", published.get("md5").getAsString());
        data.addProperty("version", published.get("version").getAsString());
        return NetEndpoints.envelope(data);
    }

    private static Map<String, JsonObject> patches(Backend b) {
        return b.state(PATCHES, ConcurrentHashMap::new);
    }

    private static Map<String, byte[]> files(Backend b) {
        return b.state(FILES, ConcurrentHashMap::new);
    }
}
