package com.garnevio.xiangyue.imbizcomponent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.imbizcomponent.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.push.comm.LuBanComm;
import backend.Backend;
import backend.ChatLogin;
import backend.ChatPeer;
import backend.ChatState;
import backend.SocialLogin;

/** The un-repeat list (/im/un_repeat_list), opened by the app's jump service: a peer's text not yet answered shows. */
@RunWith(RobolectricTestRunner.class)
public class UnRepeatListActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The user logs out as the app does (the long link closes for good), for the tests after these. */
    @AfterClass
    public static void logOut() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    @Test
    public void aConversationWithNoReplyYetShows() throws Exception {
        long peer = SocialLogin.login("13600136741");
        long me = ChatLogin.login("13600136742");
        ChatPeer.sendText(peer, me, "还没回我呢");

        KoinJavaComponent.get(SGJumpService.class).jumpToUnRepeatList();
        Intent started = SocialLogin.awaitStarted();
        assertEquals(UnRepeatListActivity.class.getName(), started.getComponent().getClassName());
        UnRepeatListActivity screen = Robolectric.buildActivity(UnRepeatListActivity.class, started).setup().get();
        View list = screen.findViewById(R.id.recyclerView);
        BooleanSupplier shown = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return ChatState.shows(list, "还没回我呢");
        };
        SocialLogin.await(shown);
        // the list's first page comes in parts (stored, the server's, the older ones): a later, empty part keeps the row
        long settled = System.currentTimeMillis() + 3_000;
        SocialLogin.await(() -> System.currentTimeMillis() > settled);
        assertTrue(shown.getAsBoolean());
    }
}
