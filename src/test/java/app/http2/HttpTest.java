/*
 * Tests the Http request helper and IKNetworkManager against the local backend and a raw socket.
 * ApiRequest on a params class picks the service-info URL key. get() clears the shared result,
 * sends the request and waits until the ResultCallback stores either the parsed TimeConfig or
 * "code message". Tests that reroute /CONNECT_CONFIG_REFRESH save the backend's handler in served,
 * and the After method puts it back. The last tests check IKNetworkManager's failure codes without
 * a parser and with a body that ends before its declared length.
 */
package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

import app.core.network.model.RequestConfig;
import app.http.callback.StatusCallback;
import app.network.core.ResponseMeta;
import app.network.callback.ResultCallback;
import app.network.request.ApiRequest;
import app.network2.AppNetStart;
import app.time.model.TimeConfig;
import backend.Backend;
import tech.fenmeria.network.IKNetworkManager;

/**
 * The app's request helper (Http): the request class names its URL key, the service info gives the URL, and the
 * answer's envelope decides between the parsed model and the error the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * A key the backend serves, answered with a TimeConfig.
     */
    @ApiRequest(urlKey = "CONNECT_CONFIG_REFRESH")
    static class TimeConfigParams {
    }

    /**
     * A key the service info lacks; the request is refused with -470 before it is sent.
     */
    @ApiRequest(urlKey = "NO_SUCH_KEY")
    static class UnknownKeyParams {
    }

    @ApiRequest(urlKey = "CONNECT_CONFIG_REFRESH")
    static class PageParams {
        /**
         * An int field that is sent as the query parameter page.
         */
        int page = 1;
    }

    private final AtomicReference<Object> result = new AtomicReference<>();
    /**
     * The backend's own /CONNECT_CONFIG_REFRESH handler, saved before a test replaces the route;
     * it stays null when no test reroutes.
     */
    private Backend.Handler served;

    private final ResultCallback<TimeConfig> callback = new ResultCallback<TimeConfig>() {
        @Override
        public void onSuccess(TimeConfig data, ResponseMeta meta) {
            result.set(data);
        }

        @Override
        public void onError(int code, String message, ResponseMeta error) {
            result.set(code + " " + message);
        }
    };

    @After
    public void serveAgain() {
        if (served != null) {
            // Restores the saved handler so the tests that follow get the normal answer again.
            Backend.start().route("/CONNECT_CONFIG_REFRESH", served);
        }
    }

    private Object get(Object params) throws InterruptedException {
        // Cleared so await waits for this call's answer and not a previous one.
        result.set(null);
        Http.getWithClass(params, TimeConfig.class, callback);
        // assertTrue fails when await gives up before any callback fires.
        assertTrue(AppNetStart.await(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void anAnswerIsParsedIntoTheModelAndAnErrorEnvelopeReachesTheCaller() throws Exception {
        AppNetStart.start();
        TimeConfig config = (TimeConfig) get(new TimeConfigParams());
        assertEquals("localhost", config.httpdns_hostnames.get(0).hostname);

        Backend backend = Backend.start();
        served = backend.handler("/CONNECT_CONFIG_REFRESH");
        // An envelope carrying dm_error reaches onError with that code and error_msg: "1001 busy".
        backend.route("/CONNECT_CONFIG_REFRESH", call -> "{\"dm_error\":1001,\"error_msg\":\"busy\"}");
        assertEquals("1001 busy", get(new TimeConfigParams()));
        backend.route("/CONNECT_CONFIG_REFRESH", call -> "not json");
        // A body that is not JSON gives code -510 with an empty message.
        assertEquals("-510 ", get(new TimeConfigParams()));
    }

    @Test
    public void aRequestWithoutItsKeyIsRefusedBeforeAnythingIsSent() throws Exception {
        AppNetStart.start();
        assertTrue(String.valueOf(get(new UnknownKeyParams())).startsWith("-470 serviceInfo 里获取不到 KEY=NO_SUCH_KEY"));
        // A plain Object without ApiRequest is refused with the same -470 code.
        assertTrue(String.valueOf(get(new Object())).startsWith("-470 "));
    }

    @Test
    public void aWholeNumberFieldGoesIntoTheQueryAsAWholeNumber() throws Exception {
        AppNetStart.start();
        Backend backend = Backend.start();
        served = backend.handler("/CONNECT_CONFIG_REFRESH");
        AtomicReference<String> page = new AtomicReference<>();
        backend.route("/CONNECT_CONFIG_REFRESH", call -> {
            // The query is recorded, then the saved handler answers, so parsing still yields a
            // TimeConfig.
            page.set(call.query.get("page"));
            return served.handle(call);
        });
        assertTrue(get(new PageParams()) instanceof TimeConfig);
        // The int 1 arrives as "1", not "1.0".
        assertEquals("1", page.get());
    }

    @Test
    public void aParsedRequestWithoutAParserReportsAFailure() throws Exception {
        AppNetStart.start();
        IKNetworkManager.Callback<Object> failed = new IKNetworkManager.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                result.set("success " + o);
            }

            @Override
            public void onFailure(int errorCode) {
                result.set(errorCode);
            }
        };
        RequestConfig config = new RequestConfig();
        config.reqUrl = Backend.baseUrl() + "/CONNECT_CONFIG_REFRESH";
        config.reqType = IKNetworkManager.REQ_TYPE.GET;
        // With a null parser the plain Callback gets errorCode 1003, for this GET and for the JSON
        // POST below.
        IKNetworkManager.getInstance().get(config, null, failed);
        assertTrue(AppNetStart.await(() -> result.get() != null));
        assertEquals(1003, result.get());

        result.set(null);
        config.reqType = IKNetworkManager.REQ_TYPE.POST;
        config.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        IKNetworkManager.getInstance().post(config, null, failed);
        assertTrue(AppNetStart.await(() -> result.get() != null));
        assertEquals(1003, result.get());
    }

    @Test
    public void aBodyCutShortReachesABytesCallerAsAFailure() throws Exception {
        AppNetStart.start();
        // Port 0 takes any free port on the loopback address, with a backlog of one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    // Reads the request before answering, so the reply follows what the client
                    // sent.
                    socket.getInputStream().read(new byte[4096]);
                    // Declares a 100-byte body but sends only 3 bytes, then closes the socket,
                    // cutting the body short.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }).start();
            RequestConfig config = new RequestConfig();
            config.reqUrl = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/file";
            IKNetworkManager.getInstance().get(config, new StatusCallback<byte[]>() {
                @Override
                public void onSuccess(String traceId, int httpCode, Headers headers, byte[] bytes) {
                    result.set("success " + bytes.length);
                }

                @Override
                public void onFailure(int appCode, String msg, Throwable e) {
                    result.set(appCode);
                }
            });
            assertTrue(AppNetStart.await(() -> result.get() != null));
        }
        // The short body reaches onFailure with appCode 1001 rather than onSuccess with 3 bytes.
        assertEquals(1001, result.get());
    }
}
