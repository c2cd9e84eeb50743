/*
 * Opens the main screen the way the app's router does for a logged-in user, then checks that the
 * mine tab shows the nick and uid from the backend account. The long-link client is stopped before
 * and after the test, so a connection from this test or an earlier one doesn't stay open.
 */
package app.user.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.comm.LuBanComm;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** The mine tab, as the main screen opens it for a logged-in user: the user's own info from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserMineFragmentTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @After
    public void closeTheLink() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    @Test
    public void theMineTabShowsTheUsersOwnInfo() {
        // Also stopped at the start, in case an earlier test left the link running.
        LuBanComm.getInstance().stopWithFlag(true, null);
        long uid = SocialLogin.login("13800139321");
        // The nick is set on the backend's account record after login, so the screen can only show
        // it by fetching it from the server.
        AccountEndpoints.account(backend, uid).nick = "小月";
        // Under Robolectric the navigation only records the started intent, which is then used to
        // build the activity.
        ARouter.getInstance().build("/tab/main").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        main.findViewById(R.id.tab_mine).performClick();

        // Waits until the mine fragment exists, has a view and shows the server's nick, because
        // the info arrives asynchronously.
        SocialLogin.await(() -> {
            Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MINE);
            return mine instanceof UserMineFragment && mine.getView() != null
                    && "小月".contentEquals(((TextView) mine.requireView().findViewById(R.id.tv_mine_nick)).getText());
        });
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MINE);
        // The uid label is "ID：" with a full-width colon, followed by the logged-in uid.
        assertEquals("ID：" + uid, ((TextView) mine.requireView().findViewById(R.id.tv_mine_uid)).getText().toString());
    }
}
