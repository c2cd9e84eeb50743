/*
 * Checks the interceptor lists that two builders make from a client already carrying encryption,
 * signing and an app interceptor. HttpClientFactory.configure must give exactly four, in this
 * order: the app's, then signing, then encryption, then a ProtocolInterceptor.
 * HttpClientSetup.rebuildClient must keep one signer and one encryptor, with encryption last and
 * the app's interceptor still present.
 */
package app.core.network.client.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.crypto.EncryptionInterceptor;
import app.network2.HttpClientSetup;
import app.protocol.interceptor.ProtocolInterceptor;
import dns.HttpDnsResolver;
import obmemex.sign.SignInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** The order of the shared client's interceptors: the app's own, then signing, encryption and protocol, each once. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A pass-through interceptor; assertSame and contains find it by reference.
     */
    private final Interceptor mine = chain -> chain.proceed(chain.request());

    private static long count(List<Interceptor> list, Class<?> type) {
        // Counts by isInstance, so subclasses count too; for [mine, sign, encryption] it gives 1
        // for SignInterceptor.
        return list.stream().filter(type::isInstance).count();
    }

    @Test
    public void theManagersClientSignsEncryptsAndPicksTheProtocolAfterTheAppsInterceptors() {
        SignInterceptor sign = new SignInterceptor(app);
        OkHttpClient given = new OkHttpClient.Builder()
                .addInterceptor(new EncryptionInterceptor()).addInterceptor(sign).addInterceptor(mine).build();

        List<Interceptor> out = new HttpClientFactory().configure(given).interceptors();

        // Four means the three given plus one ProtocolInterceptor; a duplicated signer or
        // encryptor would raise the size.
        assertEquals(4, out.size());
        assertSame(mine, out.get(0));
        // The same SignInterceptor instance must be kept, while encryption is only checked by
        // type.
        assertSame(sign, out.get(1));
        assertTrue(out.get(2) instanceof EncryptionInterceptor);
        assertTrue(out.get(3) instanceof ProtocolInterceptor);
    }

    @Test
    public void aRebuiltSharedClientIsSignedOnceAndEncryptsLast() {
        OkHttpClient existing = new OkHttpClient.Builder().dns(new HttpDnsResolver())
                .addInterceptor(new EncryptionInterceptor()).addInterceptor(new SignInterceptor(app))
                .addInterceptor(mine).build();

        List<Interceptor> out = HttpClientSetup.rebuildClient(existing, app).interceptors();

        assertEquals(1, count(out, SignInterceptor.class));
        assertEquals(1, count(out, EncryptionInterceptor.class));
        // Encryption must run last of the interceptors, whatever else the rebuild adds.
        assertTrue(out.get(out.size() - 1) instanceof EncryptionInterceptor);
        assertTrue(out.contains(mine));
    }
}
