// Stand-in for the app's server, part telemetry: the tracker's batch upload (CLIENT_LOG_UPLOAD, which also carries
// the radar and metrics reports as events), the log collection task and its result, and the log file upload (an
// upload address from XIANGYUE_UPLOAD_TOKEN, then a PUT of the zip to /log/upload, served at /log/file/N), and the
// network radar's config (LUBAN_RADAR_CONFIG: what to probe, all on this server) and its HTTP ping target. Everything
// sent is kept in state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public final class TelemetryEndpoints {
    /** The tracker's upload key (LogInfoProvider.LOG_UPLOAD_KEY). */
    public static final String TRACKER_UPLOAD = "/CLIENT_LOG_UPLOAD";
    public static final String LOG_STATUS_QUERY = "/LOG_COLLECTION_STATUS_QUERY";
    public static final String LOG_RESULT_UPDATE = "/LOG_COLLECTION_RESULT_UPDATE";
    public static final String UPLOAD_TOKEN = "/XIANGYUE_UPLOAD_TOKEN";
    public static final String LOG_UPLOAD = "/log/upload";
    public static final String LOG_FILE = "/log/file";
    public static final String RADAR_CONFIG = "/LUBAN_RADAR_CONFIG";
    public static final String RADAR_PING = "/radar/ping";

    /** State: the tracker batches received, each {priority, uid, query, events}. */
    public static final String BATCHES = "telemetry.batches";
    /** State: the uids (or "*" for every client) whose logs the server asks for. */
    public static final String LOG_REQUESTS = "telemetry.log_requests";
    /** State: the log results that the clients confirmed, each {uid, app_name, url}. */
    public static final String LOG_RESULTS = "telemetry.log_results";
    /** State: the radar config served (a RadarConfigModel as JSON); absent: the default below. */
    public static final String RADAR = "telemetry.radar_config";
    /** State: the sizes of the radar's HTTP pings received. */
    public static final String PINGS = "telemetry.radar_pings";
    /** State: the files uploaded, by id: {task, type, md5, length, bytes}. */
    public static final String UPLOADS = "telemetry.uploads";

    private static final AtomicLong IDS = new AtomicLong();

    private TelemetryEndpoints() {
    }

    static void register(Backend b) {
        b.route(TRACKER_UPLOAD, call -> trackerUpload(b, call));
        b.route(LOG_STATUS_QUERY, call -> logStatus(b, call));
        b.route(LOG_RESULT_UPDATE, call -> logResult(b, call));
        b.route(UPLOAD_TOKEN, call -> uploadToken(b, call));
        b.route(LOG_UPLOAD, call -> logUpload(b, call));
        b.route(RADAR_CONFIG, call -> radarConfig(b, call));
        b.route(RADAR_PING, call -> {
            pings(b).add(call.body.length);
            JsonObject data = new JsonObject();
            data.addProperty("size", call.body.length);
            return NetEndpoints.envelope(data);
        });
    }

    public static List<Integer> pings(Backend b) {
        return b.state(PINGS, () -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * The radar config: the one put in state, else one HTTP ping a round to this server, two rounds (the radar keeps
     * its own lower bounds on the interval).
     */
    private static Object radarConfig(Backend b, Backend.Call call) {
        String origin = "http://" + call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT);
        JsonObject config = b.state(RADAR, () -> {
            JsonObject http = new JsonObject();
            http.addProperty("open", true);
            http.addProperty("total", 2);
            http.addProperty("interval", 1);
            http.addProperty("body_size", 64);
            JsonArray hosts = new JsonArray();
            hosts.add(origin + RADAR_PING);
            http.add("hosts", hosts);
            JsonObject radar = new JsonObject();
            radar.addProperty("enable", true);
            radar.addProperty("dial_radar_name", "stand-in radar");
            radar.addProperty("interval", 600);
            radar.add("mode_httpping", http);
            return radar;
        });
        return NetEndpoints.envelope(config);
    }

    public static List<JsonObject> batches(Backend b) {
        return b.state(BATCHES, () -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** Every event of every batch received, oldest first. */
    public static List<JsonObject> events(Backend b) {
        List<JsonObject> events = new ArrayList<>();
        synchronized (batches(b)) {
            for (JsonObject batch : batches(b)) {
                batch.getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
            }
        }
        return events;
    }

    public static Set<String> logRequests(Backend b) {
        return b.state(LOG_REQUESTS, ConcurrentHashMap::newKeySet);
    }

    public static List<JsonObject> logResults(Backend b) {
        return b.state(LOG_RESULTS, () -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public static Map<String, JsonObject> uploads(Backend b) {
        return b.state(UPLOADS, ConcurrentHashMap::new);
    }

    /** A gzip of JSON lines, one event each; the query carries the atom parameters and md_priority. */
    private static Object trackerUpload(Backend b, Backend.Call call) {
        JsonArray events = new JsonArray();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(call.body))) {
            for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                if (!line.isBlank()) {
                    events.add(JsonParser.parseString(line).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            return error(400, "bad tracker batch: " + e.getMessage());
        }
        JsonObject batch = new JsonObject();
        batch.addProperty("priority", call.query.getOrDefault("md_priority", ""));
        batch.addProperty("uid", call.query.getOrDefault("uid", ""));
        batch.add("query", Backend.GSON.toJsonTree(call.query));
        batch.add("events", events);
        batches(b).add(batch);
        JsonObject data = new JsonObject();
        data.addProperty("count", events.size());
        return NetEndpoints.envelope(data);
    }

    /** status 1 when the server wants this client's logs (its uid, or every client). */
    private static Object logStatus(Backend b, Backend.Call call) {
        String uid = call.query.getOrDefault("uid", "");
        JsonObject data = new JsonObject();
        data.addProperty("status", logRequests(b).contains(uid) || logRequests(b).contains("*") ? 1 : 0);
        return NetEndpoints.envelope(data);
    }

    /** {app_name, result: {url}}: the request for this client's logs is done. */
    private static Object logResult(Backend b, Backend.Call call) {
        JsonObject body = call.json();
        JsonElement result = body.get("result");
        if (result == null || !result.isJsonObject() || !result.getAsJsonObject().has("url")) {
            return error(400, "no result url");
        }
        String uid = call.query.getOrDefault("uid", "");
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", uid);
        entry.add("app_name", body.get("app_name"));
        entry.add("url", result.getAsJsonObject().get("url"));
        logResults(b).add(entry);
        logRequests(b).remove(uid);
        return NetEndpoints.envelope(null);
    }

    /** {resource: [{type, length, md5, task}]}: an upload address for each file, to PUT it to. */
    private static Object uploadToken(Backend b, Backend.Call call) {
        JsonElement resource = call.json().get("resource");
        if (resource == null || !resource.isJsonArray() || resource.getAsJsonArray().size() == 0) {
            return error(400, "no resource");
        }
        String origin = "http://" + call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT);
        JsonArray response = new JsonArray();
        for (JsonElement e : resource.getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            String id = String.valueOf(IDS.incrementAndGet());
            JsonObject pending = file.deepCopy();
            uploads(b).put(id, pending);
            JsonObject headers = new JsonObject();
            JsonArray type = new JsonArray();
            type.add("application/zip");
            headers.add("Content-Type", type);
            JsonObject address = new JsonObject();
            address.addProperty("method", "PUT");
            address.addProperty("url", origin + LOG_UPLOAD + "?id=" + id);
            // the file's own path, as a CDN's: the app appends its signature (?sign=&t=) to it
            address.addProperty("effect_url", origin + LOG_FILE + "/" + id);
            b.route(LOG_FILE + "/" + id, c -> logFile(b, id));
            address.add("headers", headers);
            response.add(address);
        }
        JsonObject o = NetEndpoints.envelope(null);
        o.add("response", response);
        return o;
    }

    /** The PUT of a file to the address given: kept when its length and MD5 are the ones announced. */
    private static Object logUpload(Backend b, Backend.Call call) throws Exception {
        JsonObject pending = uploads(b).get(call.query.getOrDefault("id", ""));
        if (pending == null || !"PUT".equals(call.method)) {
            return error(404, "no such upload");
        }
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(call.body));
        if (pending.has("md5") && !md5.equals(pending.get("md5").getAsString())
                || pending.has("length") && pending.get("length").getAsLong() != call.body.length) {
            return error(400, "file does not match its announced md5 or length");
        }
        pending.addProperty("bytes", Base64.getEncoder().encodeToString(call.body));
        return NetEndpoints.envelope(null);
    }

    private static Object logFile(Backend b, String id) {
        JsonObject upload = uploads(b).get(id);
        if (upload == null || !upload.has("bytes")) {
            return error(404, "no such file");
        }
        return Base64.getDecoder().decode(upload.get("bytes").getAsString());
    }

    /** The file uploaded under an effect URL, or null. */
    public static byte[] file(Backend b, String effectUrl) {
        int i = effectUrl.indexOf(LOG_FILE + "/");
        JsonObject upload = i < 0 ? null : uploads(b).get(effectUrl.substring(i + LOG_FILE.length() + 1).split("\\?")[0]);
        return upload == null || !upload.has("bytes") ? null : Base64.getDecoder().decode(upload.get("bytes").getAsString());
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("dm_error", code);
        o.addProperty("error_msg", msg);
        return o;
    }
}
