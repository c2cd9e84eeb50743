package app.interceptor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.torvaria.view.edit.CheckNameAndIdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;
import backend.StartEndpoints;

/** The real-name gate on /tab/main (MainActivityInterceptor, the app's ARouter interceptor). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityInterceptorTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        StartEndpoints.realNameAreas(backend).add("深圳");
    }

    /** Opens the main screen by its route, as the app does, and gives what was started instead or for it. */
    private static Intent openMain() {
        ARouter.getInstance().build("/tab/main").navigation();
        return SocialLogin.awaitStarted();
    }

    /** A user in a real-name area whose certification hasn't passed is sent to the real-name page instead. */
    @Test
    public void aUserThatMustCertifyGetsTheRealNamePage() {
        long uid = SocialLogin.login("13800138701");
        SocialState.setPlace(uid, "深圳");
        AccountEndpoints.account(backend, uid).phone = null;

        Intent started = openMain();

        assertEquals(CheckNameAndIdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("cannotFinish", 0));
    }

    /** Outside the real-name areas, or with its certification passed, the user reaches the main screen. */
    @Test
    public void otherUsersReachTheMainScreen() {
        long uid = SocialLogin.login("13800138702");
        assertEquals(MainActivity.class.getName(), openMain().getComponent().getClassName());

        SocialState.setPlace(uid, "深圳");
        assertEquals(MainActivity.class.getName(), openMain().getComponent().getClassName());
    }
}
