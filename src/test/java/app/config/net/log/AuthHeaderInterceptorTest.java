package app.config.net.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.network.HttpClients;
import app.network2.AppNetStart;
import app.serviceinfo.ServiceInfoManager;
import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The first interceptor of the app's Retrofit client: a path is a URL key whose service-info URL the request goes to,
 * with the app's headers and the atom's parameters; without a login only the keys used before login go out. The
 * service info, the atom and the shared client are the ones that the app's own start (RmApplication) sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthHeaderInterceptorTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static OkHttpClient retrofitClient() {
        OkHttpClient.Builder builder = HttpClients.sharedClient().newBuilder();
        builder.interceptors().add(0, new AuthHeaderInterceptor());
        return builder.build();
    }

    private static Backend.Call lastCall(Backend backend, String path) {
        synchronized (backend.calls) {
            return backend.calls.stream().filter(c -> c.path.equals(path)).reduce((a, b) -> b).orElse(null);
        }
    }

    @Test
    public void aKeyUsedBeforeLoginGoesToItsUrlWithTheAppsHeadersAndOthersAreCancelled() throws Exception {
        Backend backend = Backend.start();
        assertTrue(AppNetStart.await(() ->
                !ServiceInfoManager.getInstance().getUrl("XIANGYUE_USER_CLIENT_SWITCH").isEmpty()));
        OkHttpClient client = retrofitClient();
        String base = "http://localhost:" + Backend.PORT + "/";

        Request exempt = new Request.Builder().url(base + "XIANGYUE_USER_CLIENT_SWITCH?page=2").build();
        try (Response response = client.newCall(exempt).execute()) {
            assertEquals(200, response.code());
        }
        Backend.Call call = lastCall(backend, "/XIANGYUE_USER_CLIENT_SWITCH");
        assertEquals("xiangyue", call.headers.get("app"));
        assertEquals("xiangyue", call.headers.get("appname"));
        assertEquals("xiangyue", call.headers.get("uberctx-_namespace_appkey_"));
        assertEquals("2", call.query.get("page"));
        assertEquals("1.0.0", call.query.get("cv"));

        int before = backend.calls.size();
        Request guarded = new Request.Builder().url(base + "CONNECT_CONFIG_REFRESH").build();
        try (Response ignored = client.newCall(guarded).execute()) {
            fail("a request that needs a login went out without one");
        } catch (IOException expected) {
            assertFalse(backend.calls.subList(before, backend.calls.size()).stream()
                    .anyMatch(c -> c.path.equals("/CONNECT_CONFIG_REFRESH")));
        }
    }
}
