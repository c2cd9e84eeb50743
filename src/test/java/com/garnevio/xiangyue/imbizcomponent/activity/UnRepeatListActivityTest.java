/*
 * Covers the list of conversations not yet answered, opened through the jump service. The first
 * test has a peer text me, waits until the text shows and checks it still shows once the list's
 * later page parts have arrived. The second test opens the main screen's message tab and waits for
 * a first text there. It then opens and closes the list in the order a back press takes, and
 * checks that a second text still reaches the tab. The backend is started once, and the long link
 * is stopped after all tests.
 */
package com.garnevio.xiangyue.imbizcomponent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.imbizcomponent.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
        // The peer logs in through SocialLogin and the receiver through ChatLogin; sendText then
        // sends from peer to me.
        long peer = SocialLogin.login("13600136741");
        long me = ChatLogin.login("13600136742");
        ChatPeer.sendText(peer, me, "还没回我呢");

        KoinJavaComponent.get(SGJumpService.class).jumpToUnRepeatList();
        Intent started = SocialLogin.awaitStarted();
        assertEquals(UnRepeatListActivity.class.getName(), started.getComponent().getClassName());
        UnRepeatListActivity screen = Robolectric.buildActivity(UnRepeatListActivity.class, started).setup().get();
        View list = screen.findViewById(R.id.recyclerView);
        // The supplier lays the list out again on every poll, so rows that arrived since the last
        // check are bound before the text is searched for.
        BooleanSupplier shown = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return ChatState.shows(list, "还没回我呢");
        };
        // The first wait only proves the row appeared once; the check after the settle wait proves
        // it was not dropped.
        SocialLogin.await(shown);
        // the list's first page comes in parts (stored, the server's, the older ones): a later, empty part keeps the row
        long settled = System.currentTimeMillis() + 3_000;
        // The wait compares wall-clock time, so it waits at least three real seconds.
        SocialLogin.await(() -> System.currentTimeMillis() > settled);
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void theMessageTabHearsOfNewMessagesAfterTheListCloses() throws Exception {
        long peer = SocialLogin.login("13600136743");
        long me = ChatLogin.login("13600136744");
        // Navigating to /tab/main starts the main screen as an intent, which awaitStarted captures
        // so the test can build it.
        ARouter.getInstance().build("/tab/main").navigation();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, SocialLogin.awaitStarted()).setup();
        // Switching to the message tab first makes the later texts land on that tab.
        main.get().findViewById(R.id.tab_message).performClick();
        View content = main.get().findViewById(android.R.id.content);
        // Each text gets its own supplier that lays out the whole content view before searching
        // it, as above.
        Function<String, BooleanSupplier> shown = text -> () -> {
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            return ChatState.shows(content, text);
        };
        ChatPeer.sendText(peer, me, "在吗");
        SocialLogin.await(shown.apply("在吗"));

        KoinJavaComponent.get(SGJumpService.class).jumpToUnRepeatList();
        // The main screen is paused after the jump, as it would be when the list covers it.
        main.pause();
        ActivityController<UnRepeatListActivity> list = Robolectric.buildActivity(UnRepeatListActivity.class, SocialLogin.awaitStarted()).setup();
        // back: the list pauses, the main screen comes back, then the list goes
        list.pause();
        main.resume();
        // The list is destroyed only after the main screen has resumed.
        list.stop().destroy();
        long settled = System.currentTimeMillis() + 3_000; // the tab's reload on coming back is done
        SocialLogin.await(() -> System.currentTimeMillis() > settled);
        ChatPeer.sendText(peer, me, "还在吗");
        // The second text must still reach the tab, showing it keeps hearing of new messages after
        // the list is gone.
        SocialLogin.await(shown.apply("还在吗"));
    }
}
