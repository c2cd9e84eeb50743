package backend;

import android.content.Intent;
import android.os.Looper;

import com.garnevio.xiangyue.RmApplication;
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.common.user.UserManager;
import app.serviceinfo.ServiceInfoManager;
import net.gardanex.ErrorInfo;
import user.sdk.model.callback.BindPhoneCallback;
import user.sdk.model.callback.RemoveBindingCallback;

/** For the social tests: a user logged in by phone through the app's user manager, and waiting on the main looper. */
public final class SocialLogin {
    private SocialLogin() {
    }

    public static void await(BooleanSupplier done) {
        await(done, "");
    }

    /** As await, the timeout naming [what] was waited for. */
    static void await(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 45_000; // a cold long link (first test of a JVM, busy machine) can take longer than 15 s
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out" + what);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts, and gives its intent. */
    public static Intent awaitStarted() {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.set(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /**
     * Robolectric never destroys the activities of a class's earlier tests, so they stay EventBus subscribers (a
     * MainActivity unsubscribes in onDestroy): a "user_logout" that a request left over from an earlier test posts
     * while login() has no session (AuthHeaderInterceptor) would make each of them drop the local login again, a
     * moment later, after this login's onLogin, and the app then never answers bindPhone (fetchLoginResult). They are
     * unsubscribed here (an activity of this test belongs to this test's Application and stays, but for a
     * MainActivity: the main screen of the user before this login, which the app's logout would have closed).
     */
    static void unsubscribeEarlierTestsActivities() {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        java.util.List<Object> earlier = new java.util.ArrayList<>();
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            synchronized (bus) {
                for (Object subscriber : ((java.util.Map<?, ?>) field.get(bus)).keySet()) {
                    if (subscriber instanceof com.garnevio.xiangyue.MainActivity || subscriber instanceof android.app.Activity
                            && ((android.app.Activity) subscriber).getApplication() != RuntimeEnvironment.getApplication()) {
                        earlier.add(subscriber);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        earlier.forEach(bus::unregister);
    }

    /** Logs [phone] in (a new account the first time) and gives its uid; the app counts as past its splash. */
    public static long login(String phone) {
        return login(phone, false);
    }

    private static long login(String phone, boolean again) {
        ((RmApplication) RuntimeEnvironment.getApplication()).setHasLaunched(true);
        unsubscribeEarlierTestsActivities();
        Backend backend = Backend.start();
        UserManager users = UserManager.INSTANCE;
        await(() -> !ServiceInfoManager.getInstance().getUrl("PHONE_SEND_CODE").isEmpty(), ": service info");
        users.init(RuntimeEnvironment.getApplication());
        users.clearSession();
        AtomicReference<Object> sent = new AtomicReference<>();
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
        await(() -> sent.get() != null, ": login code for " + phone);
        AtomicReference<Object> result = new AtomicReference<>();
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
        try {
            await(() -> result.get() != null, ": login of " + phone);
        } catch (AssertionError timedOut) {
            // The app answers no login whose session a logout dropped before the profile came (fetchLoginResult); an
            // earlier test's screens, which Robolectric never closes, can still log out from their leftover work. A
            // login found lost so is made once more.
            if (again || users.isLogin()) {
                throw timedOut;
            }
            return login(phone, true);
        }
        return ((GSUserInfo) result.get()).uid;
    }

    /** The view inside [view] that shows [text], or null. */
    public static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user with a phone, a gender and a nick on the server; the last one logged in is the app's user. */
    public static long user(String phone, int gender, String nick) {
        app.push.comm.LuBanComm.getInstance().stopWithFlag(true, null);
        long uid = login(phone);
        AccountEndpoints.Account account = AccountEndpoints.account(Backend.start(), uid);
        account.gender = gender;
        account.nick = nick;
        account.isCert = 1;
        return login(phone);
    }
}
