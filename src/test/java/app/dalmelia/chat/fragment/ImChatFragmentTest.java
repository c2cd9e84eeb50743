package app.dalmelia.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;
import com.netease.htprotect.HTProtect;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.ChatLogin;
import backend.ChatState;
import backend.SocialLogin;

/** The chat screen's anti-cheat token: uploaded for the "im" scene as the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ImChatFragmentTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void openingAChatUploadsTheDevicesAntiCheatToken() {
        long peer = SocialLogin.login("13700137322");
        long me = ChatLogin.login("13700137321");
        Application app = RuntimeEnvironment.getApplication();
        ImChatActivity.Companion.start(app, new ChatComeParams(peer, 1, "Lily", ""), 0);
        Robolectric.buildActivity(ImChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SocialLogin.await(() -> ChatState.token(me) != null);
        assertEquals("im:" + HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token, ChatState.token(me));
    }
}
