/*
 * Starts the app's networking and the local Backend, then waits for TimeConfigManager's callback.
 * It checks both the parsed TimeConfig and the authorization header of the request the backend
 * received. The expected signature is rebuilt here with HMAC-SHA1 over the package name, method,
 * timestamp and raw query, keyed by the atom's app secret. A change to the signing format
 * therefore breaks this test.
 */
package tech.fenmeria.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.atom.AtomManager;
import app.network2.AppNetStart;
import app.time.TimeConfigManager;
import app.time.model.TimeConfig;
import backend.Backend;
import net.renrovia.fetch.FetchCallback;

/**
 * A request of the app through its shared client: the time config asked by its service-info URL, signed by the
 * client's SignInterceptor (the app key and secret of the atom) and parsed into the app's TimeConfig, whose refresh
 * timeout then sets the fetcher's interval.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @Test
    public void theTimeConfigGoesOutSignedAndComesBackAsTheModel() throws Exception {
        Application app = AppNetStart.start();
        Backend backend = Backend.start();
        AtomicReference<TimeConfig> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        // The callback records either success or failure, so the wait below can stop on either
        // one.
        TimeConfigManager.getInstance().setRequestCallback(new FetchCallback() {
            @Override
            public void onError(int code, String msg, Throwable e) {
                failure.set(code + " " + msg);
            }

            @Override
            public void onSuccess(TimeConfig timeConfig) {
                answer.set(timeConfig);
            }
        });
        assertTrue(AppNetStart.await(() -> answer.get() != null || failure.get() != null));
        TimeConfig config = answer.get();
        // If there was an error, its code and text become this assertion's message.
        assertNotNull(failure.get(), config);
        assertEquals(0, config.dm_error);
        assertEquals("localhost", config.httpdns_hostnames.get(0).hostname);
        // The config's refresh timeout becomes the refresher's custom interval, here 120 000 ms.
        assertEquals(120_000L, TimeConfigManager.getInstance().refresher.customIntervalMs);

        Backend.Call call;
        // The calls list is read while its own monitor is held.
        synchronized (backend.calls) {
            // Takes the last signed request to that path, since an unsigned one would not show the
            // interceptor ran.
            call = backend.calls.stream().filter(c -> c.path.equals("/CONNECT_CONFIG_REFRESH")
                    && c.headers.containsKey("authorization")).reduce((a, b) -> b).orElse(null);
        }
        assertNotNull("a signed time-config request", call);
        assertTrue(call.rawQuery.contains("sign_from=android"));
        String timestamp = call.headers.get("client-timestamp");
        String secret = AtomManager.getInstance().getDeviceInfo().getAppSecret();
        // The signed text is the package name, an empty line, the method, the timestamp header and
        // the raw query, each on its own line.
        String data = app.getPackageName() + "\n\nGET\n" + timestamp + "\n" + call.rawQuery;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        // The header is a scheme word, the app key, a colon and the Base64 signature.
        assertEquals("InkeV1 " + AtomManager.getInstance().getDeviceInfo().getAppKey() + ":" + signature,
                call.headers.get("authorization"));
    }
}
