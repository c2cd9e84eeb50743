/*
 * Drives phone-and-code login through UserSdk against a local backend and checks the result on
 * both sides. Each test sends a code, reads it from the backend with AccountEndpoints.lastCode,
 * and then logs in with it or with a bad one. The sendCode and login helpers turn the SDK's
 * callbacks into return values: each parks the answer in an AtomicReference and polls with await
 * until it is set. Each test uses its own phone number because one backend, started once for the
 * class, serves all of them.
 */
package app.account.phone;

import static backend.SocialLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.account.api.UserSessionManager;
import app.serviceinfo.ServiceInfoManager;
import app.verify.facade.UserSdk;
import backend.AccountEndpoints;
import backend.Backend;
import com.google.gson.JsonElement;
import app.login.callback.BindJsonCallback;
import org.robolectric.RuntimeEnvironment;
import net.gardanex.ErrorInfo;
import user.sdk.model.callback.RemoveBindingCallback;

/**
 * Login by phone and SMS code through the app's account SDK, against the backend stand-in: the
 * session it stores, its restore from disk, logout, and the code's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void loggedOut() {
        // the app is ready for requests once it has the service info (fetched at start)
        await(() -> !ServiceInfoManager.getInstance().getUrl("PHONE_SEND_CODE").isEmpty());
        // Each test starts from a signed-out SDK: init runs first, then stored user data and atom
        // values are cleared.
        UserSdk.getInstance().init(RuntimeEnvironment.getApplication());
        UserSessionManager.getInstance().clearUserDataAndAtom();
    }

    /** Asks for a login code; null when it was sent, else the error. */
    private static ErrorInfo sendCode(String phone) {
        // Holds Boolean.TRUE on success or the ErrorInfo on failure; await polls until either
        // arrives, so the call behaves synchronously.
        AtomicReference<Object> result = new AtomicReference<>();
        UserSdk.getInstance().getPhoneLoginCode("86", phone, new RemoveBindingCallback() {
            @Override
            public void onSuccess() {
                result.set(Boolean.TRUE);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                result.set(errorInfo);
            }
        });
        await(() -> result.get() != null);
        // Success maps to null, so tests can write assertNull(text(...)) and see the error text
        // when it fails.
        return result.get() instanceof ErrorInfo ? (ErrorInfo) result.get() : null;
    }

    private static String text(ErrorInfo error) {
        return error == null ? null : error.errorCode + " " + error.errorMessage;
    }

    /** Logs in with a code; the user, or the error. */
    private static Object login(String phone, String code) {
        AtomicReference<Object> result = new AtomicReference<>();
        UserSdk.getInstance().phoneLogin("86", phone, code, new BindJsonCallback() {
            @Override
            public void onSuccess(JsonElement user) {
                result.set(user);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void codeLoginKeepsTheSessionAcrossARestartUntilLogout() {
        String phone = "13800138001";
        assertNull(text(sendCode(phone)));
        AccountEndpoints.Code sms = AccountEndpoints.lastCode(backend, "login", phone);
        assertNotNull(sms);

        Object user = login(phone, sms.code);
        // When login answers with an error instead of a user, the assertion message shows its code
        // and text.
        assertTrue(String.valueOf(text(user instanceof ErrorInfo ? (ErrorInfo) user : null)), user instanceof JsonElement);
        // The uid the backend gave the account must match both the returned user and the SDK's
        // session.
        long uid = AccountEndpoints.accountByPhone(backend, phone).uid;
        assertEquals(uid, ((JsonElement) user).getAsJsonObject().get("uid").getAsLong());
        assertTrue(UserSdk.getInstance().isLoggedIn());
        assertEquals(uid, UserSdk.getInstance().getUid());

        // a restart: the in-memory session is gone, the saved one is read back
        UserSessionManager.getInstance().store.userData = null;
        // isLogin still being true shows that the session is found again from what was saved.
        assertTrue(UserSessionManager.getInstance().isLogin());
        assertEquals(uid, UserSdk.getInstance().getUid());

        UserSdk.getInstance().ensureLoggedIn();
        assertFalse(UserSdk.getInstance().isLoggedIn());
        // Dropping the in-memory copy again shows that no saved session remains after
        // ensureLoggedIn.
        UserSessionManager.getInstance().store.userData = null;
        assertFalse(UserSessionManager.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheFifthUsesTheCodeUp() {
        String phone = "13800138002";
        assertNull(text(sendCode(phone)));
        String right = AccountEndpoints.lastCode(backend, "login", phone).code;
        // Any code other than the real one works as a wrong code; this choice only makes sure the
        // two differ.
        String wrong = right.equals("000000") ? "111111" : "000000";

        for (int i = 0; i < AccountEndpoints.MAX_CODE_ATTEMPTS; i++) {
            Object result = login(phone, wrong);
            assertEquals(AccountEndpoints.ERR_CODE_WRONG, ((ErrorInfo) result).errorCode);
        }
        // After MAX_CODE_ATTEMPTS refusals, even the right code gets ERR_NO_CODE, because the
        // failed tries used the code up.
        Object late = login(phone, right);
        assertEquals(AccountEndpoints.ERR_NO_CODE, ((ErrorInfo) late).errorCode);
        assertFalse(UserSdk.getInstance().isLoggedIn());
    }

    @Test
    public void anExpiredCodeIsRefusedAndCodesAreNotResentWithinAMinute() {
        String phone = "13800138003";
        assertNull(text(sendCode(phone)));
        // A second request right after the first is refused with ERR_TOO_OFTEN.
        ErrorInfo again = sendCode(phone);
        assertNotNull(again);
        assertEquals(AccountEndpoints.ERR_TOO_OFTEN, again.errorCode);

        AccountEndpoints.Code sms = AccountEndpoints.lastCode(backend, "login", phone);
        // Moving sentAt back by the lifetime plus one millisecond makes the code just expired
        // without waiting.
        sms.sentAt -= AccountEndpoints.CODE_LIFETIME_MS + 1;
        Object result = login(phone, sms.code);
        assertEquals(AccountEndpoints.ERR_CODE_EXPIRED, ((ErrorInfo) result).errorCode);
        assertFalse(UserSdk.getInstance().isLoggedIn());
    }
}
