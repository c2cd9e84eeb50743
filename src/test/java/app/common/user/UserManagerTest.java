/*
 * Drives UserManager through a phone-code login against the backend, then checks the login flags,
 * a profile refresh, a simulated restart and the logout. The login helper runs two asynchronous
 * steps in order: request a code, then bind the phone with the code the backend last issued for
 * that phone. Both helpers turn callbacks into blocking calls by filling an AtomicReference and
 * polling with await. Setup waits for service info and clears any session, so each test starts
 * logged out whatever ran before.
 */
package app.common.user;

import static backend.SocialLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.account.api.UserSessionManager;
import app.serviceinfo.ServiceInfoManager;
import backend.AccountEndpoints;
import backend.Backend;
import net.gardanex.ErrorInfo;
import user.sdk.model.callback.BindPhoneCallback;
import user.sdk.model.callback.RemoveBindingCallback;

/**
 * The user manager as the login screen and the other screens use it: a phone login keeps the
 * session and the user, which survive a restart, follow the server's profile, and are gone after
 * the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Kept so the helpers can read the issued code and the test can edit the account on the
     * server.
     */
    private static Backend backend;
    /**
     * The INSTANCE field; the test also calls UserManager.getInstance() to check both accessors
     * agree.
     */
    private static final UserManager users = UserManager.INSTANCE;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void loggedOut() {
        // Setup waits until service info returns a non-empty URL for PHONE_SEND_CODE before
        // touching the user manager.
        await(() -> !ServiceInfoManager.getInstance().getUrl("PHONE_SEND_CODE").isEmpty());
        users.init(RuntimeEnvironment.getApplication());
        users.clearSession();
    }

    private static GSUserInfo login(String phone) {
        AtomicReference<Object> sent = new AtomicReference<>();
        // onSuccess stores TRUE and handleResult stores the ErrorInfo, so the assert below rejects
        // a failure and shows its error in the message.
        users.getPhoneLoginCode("86", phone, new RemoveBindingCallback() {
            @Override
            public void onSuccess() {
                sent.set(Boolean.TRUE);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                sent.set(errorInfo);
            }
        });
        await(() -> sent.get() != null);
        assertEquals(Boolean.TRUE, sent.get());

        AtomicReference<Object> result = new AtomicReference<>();
        // Uses AccountEndpoints.lastCode for the "login" code the backend recorded for this phone.
        users.bindPhone("86", phone, AccountEndpoints.lastCode(backend, "login", phone).code,
                new BindPhoneCallback<GSUserInfo>() {
                    @Override
                    public void onSuccess(GSUserInfo user) {
                        result.set(user);
                    }

                    @Override
                    public void onFailure(ErrorInfo error) {
                        result.set(error);
                    }
                });
        await(() -> result.get() != null);
        // If onFailure stored an ErrorInfo this cast throws ClassCastException, failing the test
        // here.
        return (GSUserInfo) result.get();
    }

    private static GSUserInfo refresh() {
        AtomicReference<GSUserInfo> result = new AtomicReference<>();
        // checkUserInfo takes a Kotlin function, so the lambda must return Unit.INSTANCE.
        users.checkUserInfo(user -> {
            result.set(user);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aPhoneLoginKeepsTheUserAcrossARestartUntilLogout() {
        String phone = "13900139001";
        GSUserInfo user = login(phone);
        // The expected uid comes from the backend's own account for the phone.
        long uid = AccountEndpoints.accountByPhone(backend, phone).uid;
        assertEquals(uid, user.uid);

        assertTrue(users.isLogin());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(uid, users.getUid());
        assertEquals(uid, UserManager.getInstance().getCurrentUser().getUid());
        assertTrue(users.hasLoginInfo());
        assertTrue(users.isBindPhone());
        assertFalse(users.getToken().isEmpty());

        // the server's profile changes: a refresh brings it into the kept user
        AccountEndpoints.accountByPhone(backend, phone).gender = 2;
        // After the refresh the kept user has gender 2, and the gender checks below are made
        // against it.
        assertEquals(2, refresh().profile.gender);
        assertTrue(users.isFemale());
        assertFalse(users.isMale());
        assertTrue(users.useCallInOrder());

        // a restart: what is held in memory is gone, the saved session and user are read back
        UserSessionManager.getInstance().store.userData = null;
        users.model = null;
        // Both in-memory copies are null now, so these answers must come from the saved session
        // and user.
        assertTrue(users.isLogin());
        assertEquals(uid, users.getUser().uid);
        assertTrue(users.isFemale());

        users.clearSession();
        assertFalse(users.isLogin());
        // After logout getUser still returns a user, with uid 0, while userInfoOrNull returns
        // null.
        assertEquals(0, users.getUser().uid);
        assertNull(users.userInfoOrNull());
        assertFalse(users.isFemale());
        // with nobody logged in, the refresh hands back the empty user
        assertEquals(0, refresh().uid);
    }
}
