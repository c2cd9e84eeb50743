/*
 * Drives the one-click login SDK against the local test backend. Each test sets the number that
 * Robolectric's TelephonyManager shadow reports, initialises the SDK, waits for its listener and
 * asks for the phone info. The first test then calls quickLogin and matches the returned user with
 * the backend's account for that number and with the login state. The second expects an error code
 * when the SIM has no number. Listeners fill AtomicReferences that await polls until a callback
 * has fired.
 */
package app.fenronia;

import static backend.SocialLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import app.common.user.UserManager;
import app.fenronia.callback.InitListener;
import app.fenronia.callback.PhoneFetchListener;
import app.fenronia.callback.QuickLoginListener;
import backend.AccountEndpoints;
import backend.Backend;
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo;
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel;

/**
 * One-click phone login: the masked number the carrier offers for this device, then a login with
 * the carrier's token, which the server turns into this number's account.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {

    /**
     * Started once before any test and used by both.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    private static void initSdk() {
        // The reference stays null until a callback fires, so await can tell no answer from
        // success (true) and error (false).
        AtomicReference<Boolean> ready = new AtomicReference<>();
        FenroniaSdk.getInstance().init(RuntimeEnvironment.getApplication(), "test-app", new InitListener() {
            @Override
            public void onSuccess() {
                ready.set(true);
            }

            @Override
            public void onError(int code, String message) {
                ready.set(false);
            }
        });
        await(() -> ready.get() != null);
        // Fails the test when onError was the callback that fired.
        assertTrue(ready.get());
    }

    private static void simNumber(String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Sets what getLine1Number returns on this application's TelephonyManager.
        Shadows.shadowOf(tm).setLine1Number(number);
    }

    @Test
    public void theDevicesNumberLogsInToItsAccount() {
        simNumber("+8613900139001");
        initSdk();

        AtomicReference<FenroNiaPhoneModel> offer = new AtomicReference<>();
        FenroniaSdk.getInstance().getPhoneInfo(new PhoneFetchListener() {
            @Override
            public void onSuccess(FenroNiaPhoneModel model) {
                offer.set(model);
            }

            @Override
            public void onError(int code, String message) {
                // An empty model on error ends the wait; the number assertion below then fails
                // instead of the test hanging.
                offer.set(new FenroNiaPhoneModel());
            }
        });
        await(() -> offer.get() != null);
        // The SIM number +8613900139001 is offered without the country code, keeping the first
        // three and last four digits: 139****9001.
        assertEquals("139****9001", offer.get().number);

        AtomicReference<Object> result = new AtomicReference<>();
        FenroniaSdk.getInstance().quickLogin(new QuickLoginListener<GSUserInfo>() {
            @Override
            public void onSuccess(GSUserInfo user) {
                result.set(user);
            }

            @Override
            public void onError(int code, String message) {
                // An error is stored as "code message" text, so the instanceof assertion below
                // fails with that text as its message.
                result.set(code + " " + message);
            }
        });
        await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof GSUserInfo);
        // The backend account for the bare number 13900139001, without +86, must own the uid that
        // the SDK returned.
        assertEquals(AccountEndpoints.accountByPhone(backend, "13900139001").uid, ((GSUserInfo) result.get()).uid);
        assertTrue(UserManager.INSTANCE.isLogin());
    }

    @Test
    public void aDeviceWithoutANumberOffersNone() {
        simNumber("");
        initSdk();
        AtomicReference<Object> result = new AtomicReference<>();
        FenroniaSdk.getInstance().getPhoneInfo(new PhoneFetchListener() {
            @Override
            public void onSuccess(FenroNiaPhoneModel model) {
                result.set(model);
            }

            @Override
            public void onError(int code, String message) {
                result.set(code);
            }
        });
        await(() -> result.get() != null);
        // With an empty number the error callback delivers ERROR_PARSE_FAILED; result holds that
        // boxed code.
        assertEquals(app.fenronia.message.SdkErrorCode.ERROR_PARSE_FAILED, result.get());
    }
}
