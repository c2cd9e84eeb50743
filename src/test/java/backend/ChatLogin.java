package backend;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.connection.ConnectionManager;
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.common.user.UserManager;
import app.push.comm.LuBanComm;
import sdk.core.user.UserSdk;
import sdk.core.user.model.entity.SdkUser;

/**
 * For the chat tests: a user logged in by phone as the login screen goes on after it: the IM client and the long link
 * log in as the user, and the main screen opens.
 */
public final class ChatLogin {
    private ChatLogin() {
    }

    public static long login(String phone) {
        // another user of this process logs out first, as the app's logout does (the long link closes for good)
        LuBanComm.getInstance().stopWithFlag(true, null);
        long uid = SocialLogin.login(phone);
        GSUserInfo user = UserManager.INSTANCE.getUser();
        SdkUser sdkUser = new SdkUser();
        sdkUser.setUid(uid);
        sdkUser.setNick(user.profile == null || user.profile.nick == null ? "" : user.profile.nick);
        UserSdk.getInstance().setUser(sdkUser);
        ConnectionManager.getInstance().subscribe();
        ConnectionManager.getInstance().connect();
        ARouter.getInstance().build("/tab/main").navigation();
        Intent main = SocialLogin.awaitStarted();
        while (main.getComponent() == null || !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = SocialLogin.awaitStarted(); // what the screens before this login started meanwhile is passed over
        }
        Robolectric.buildActivity(MainActivity.class, main).setup();
        return uid;
    }

    /** Whether the stand-in's long link has [uid] logged in. */
    public static boolean linkedIn(long uid) {
        LongLinkServer.Session session = LongLinkServer.get().sessions.get(uid);
        return session != null && session.isLoggedIn();
    }
}
