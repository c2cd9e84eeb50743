package com.garnevio.xiangyue.imbizcomponent.activity;

import static backend.SocialLogin.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.imbizcomponent.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.garnevio.xiangyue.commoncomponent.db.OnlineChat;
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase;
import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneVMActivity;

import app.push.comm.LuBanComm;
import app.route.UriRouter;
import backend.AccountEndpoints;
import backend.Backend;
import backend.ChatLogin;
import backend.ChatState;
import backend.SocialLogin;

/**
 * The online first chat (/im/onlie_first_chat), opened by a link as a chat action or a banner opens it: it lists the users
 * signed in now; a tap on one asks for a greeting, which is sent to him, and he shows as written to.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFirstChatActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The user logs out as the app does (the long link closes for good), for the tests after these. */
    @AfterClass
    public static void logOut() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** The first user row of the groups list, laid out. */
    private static View firstUser(RecyclerView groups) {
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        if (groups.getChildCount() == 0) {
            return null;
        }
        RecyclerView users = groups.getChildAt(0).findViewById(R.id.rv_my_label);
        return users.getChildCount() == 0 ? null : users.getChildAt(0);
    }

    /** Opens the screen as a link does and waits for its first user row (the newest other user signed in). */
    private static View openAndAwaitFirstUser() {
        // what the main screen started meanwhile stays out of the way
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        UriRouter.INSTANCE.route(RuntimeEnvironment.getApplication(), Uri.parse("xiangyue://app/im/onlie_first_chat"));
        OnlineFirstChatActivity screen = Robolectric.buildActivity(OnlineFirstChatActivity.class, SocialLogin.awaitStarted()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView groups = screen.findViewById(R.id.rv_video_record);
        SocialLogin.await(() -> firstUser(groups) != null && screen.getChatTextOrVoiceList().size() == 2);
        return firstUser(groups);
    }

    /** A user greeted from this device before (kept in the app's own store) shows as written to, whatever the list says. */
    @Test
    public void aUserGreetedBeforeFromThisDeviceShowsAsWrittenTo() {
        long peer = SocialLogin.login("13600136732");
        long me = ChatLogin.login("13600136731");
        ChatState.greeting(me, "早上好");
        OnlineChat kept = new OnlineChat();
        kept.setUid(String.valueOf(peer));
        kept.setOwnerId(String.valueOf(me));
        kept.setTime(String.valueOf(System.currentTimeMillis()));
        RomanAppDatabase.getInstance().onlineChatDao().insert(kept);

        View user = openAndAwaitFirstUser();
        assertTrue(ChatState.texts(me, peer).isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.online_first_chat_sent),
                ((TextView) user.findViewById(R.id.tv_first_chat_state)).getText().toString());
    }

    /** A greeting from a user with no phone bound asks for one, and "去绑定" opens the bind page. */
    @Test
    public void aUserWithoutPhoneIsSentToBindOne() {
        SocialLogin.login("13600136742");
        long me = ChatLogin.login("13600136741");
        ChatState.greeting(me, "晚上好");
        AccountEndpoints.account(Backend.start(), me).phone = null;
        ChatLogin.login("13600136741");

        View user = openAndAwaitFirstUser();
        user.performClick();
        RecyclerView greetings = ShadowDialog.getLatestDialog().findViewById(R.id.rv_greet);
        greetings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        greetings.layout(0, 0, 1080, 1920);
        greetings.getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ChatState.shows(ask.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.please_bind_phone)));
        withText(ask.getWindow().getDecorView(), "去绑定").performClick();
        assertEquals(GSBindPhoneVMActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aGreetingChosenForAnOnlineUserIsSentToHim() {
        long peer = SocialLogin.login("13600136722");
        AccountEndpoints.account(Backend.start(), peer).nick = "刚上线的她";
        long me = ChatLogin.login("13600136721");
        ChatState.greeting(me, "你好呀");

        UriRouter.INSTANCE.route(RuntimeEnvironment.getApplication(), Uri.parse("xiangyue://app/im/onlie_first_chat"));
        Intent started = SocialLogin.awaitStarted();
        assertEquals(OnlineFirstChatActivity.class.getName(), started.getComponent().getClassName());
        OnlineFirstChatActivity screen = Robolectric.buildActivity(OnlineFirstChatActivity.class, started).setup().get();
        // the list pulls itself down (autoRefresh), an animation that runs as the clock moves
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView groups = screen.findViewById(R.id.rv_video_record);
        SocialLogin.await(() -> firstUser(groups) != null && screen.getChatTextOrVoiceList().size() == 2);
        View user = firstUser(groups);
        assertEquals("刚上线的她", ((TextView) user.findViewById(R.id.tv_first_chat_nick)).getText().toString());
        assertEquals(screen.getString(R.string.online_first_chat_greet),
                ((TextView) user.findViewById(R.id.tv_first_chat_state)).getText().toString());

        // no greeting chosen yet: the dialog offers the user's greetings (the first row adds one)
        user.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView greetings = choose.findViewById(R.id.rv_greet);
        greetings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        greetings.layout(0, 0, 1080, 1920);
        assertEquals("你好呀", ((TextView) greetings.getChildAt(1).findViewById(R.id.tv_greet)).getText().toString());
        greetings.getChildAt(1).performClick();

        SocialLogin.await(() -> "招呼已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ChatState.texts(me, peer).contains("你好呀"));
        assertEquals(screen.getString(R.string.online_first_chat_sent),
                ((TextView) firstUser(groups).findViewById(R.id.tv_first_chat_state)).getText().toString());
    }
}
