// Stand-in for the app's server, which can't be had: an HTTP server on a loopback port with real in-memory state.
// Each part registers the endpoints that its jobs call (see PARTS below); every answer is computed from the request
// and the state. Started by the start command (AppStart) and by the tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {
    /** The port the app's settings point at (the manifest's meta-data, filled by the build from -Dbackend.port). */
    public static final int PORT = Integer.getInteger("backend.port", 18080);
    public static final Gson GSON = new Gson();

    /** Each part's endpoints, registered at start. */
    private static final Part[] PARTS = {
            TelemetryEndpoints::register,
            NetEndpoints::register,
            SocialEndpoints::register,
            ConnEndpoints::register,
            AccountEndpoints::register,
            VideoEndpoints::register,
            StartEndpoints::register,
            FinanceEndpoints::register,
            ChatEndpoints::register,
            ChatUiEndpoints::register,
            HallEndpoints::register,
            ChatMediaEndpoints::register,
            HotfixEndpoints::register,
            ChatVoiceEndpoints::register,
    };

    /** A part's endpoints: its {@code register(Backend)}. */
    interface Part {
        void register(Backend b);
    }

    /** One request as the server sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        /** The query as it came, still encoded (what a request's signature covers). */
        public String rawQuery = "";

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or the form / query fields as a JSON object. */
        public JsonObject json() {
            String s = text().trim();
            if (s.startsWith("{")) {
                return JsonParser.parseString(s).getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            query.forEach(o::addProperty);
            parse(s).forEach(o::addProperty);
            return o;
        }

        public String param(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? query.get(name) : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** An endpoint: answers a call with a JSON value (or raw bytes). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Every call received, newest last, for the tests to look at. */
    public final List<Call> calls = new ArrayList<>();
    /** The server's state, by name, for the parts to keep theirs in. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        for (Part part : PARTS) {
            part.register(this);
        }
        server.start();
    }

    /** Starts the server once per JVM and gives it back. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not listen on " + PORT, e);
            }
        }
        return running;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    /** The paths of the registered endpoints (the service info lists each one-segment path as a URL key). */
    public java.util.Set<String> paths() {
        return routes.keySet();
    }

    /** Registers an endpoint by its path (without the query). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The endpoint registered for a path, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    @SuppressWarnings("unchecked")
    public <T> T state(String name, java.util.function.Supplier<T> initial) {
        return (T) state.computeIfAbsent(name, k -> initial.get());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new ConcurrentHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        Call call = new Call(ex.getRequestMethod(), path, parse(ex.getRequestURI().getRawQuery()), headers,
                read(ex.getRequestBody()));
        call.rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        synchronized (calls) {
            calls.add(call);
        }
        Handler handler = routes.get(path);
        int status = 200;
        byte[] out;
        try {
            Object result = handler == null ? null : handler.handle(call);
            if (handler == null) {
                status = 404;
                out = ("{\"dm_error\":404,\"error_msg\":\"no such endpoint: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
            } else {
                out = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"dm_error\":500,\"error_msg\":" + GSON.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return map;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            map.put(k, v);
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
