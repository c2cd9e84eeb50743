package com.garnevio.xiangyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.dialog.GiftBagDialog;
import app.push.comm.LuBanComm;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.StartEndpoints;

/** The new user's gift bag on a man's first main screen (in a JVM of its own, apart from MainActivityTest's screens). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityGiftBagTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** The long link that entering the app started closes with the test (as at a logout). */
    @After
    public void closeTheLink() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** The gift bag showing, among all the dialogs shown (the main screen's other asks may come after it). */
    private static GiftBagDialog shownGiftBag() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GiftBagDialog && dialog.isShowing()) {
                return (GiftBagDialog) dialog;
            }
        }
        return null;
    }

    /**
     * A man's first visit: the main screen offers the new user's gift bag, and receiving it opens a chat with the
     * woman its free messages go to.
     */
    @Test
    public void aNewManReceivesTheGiftBagAndChatsWithAWoman() {
        AccountEndpoints.Account her = AccountEndpoints.account(backend, SocialLogin.login("13800138211"));
        her.gender = 2;
        her.nick = "小美";
        AccountEndpoints.Account me = AccountEndpoints.account(backend, SocialLogin.login("13800138212"));
        me.gender = 1;
        me.isCert = 1;

        ARouter.getInstance().build("/tab/main").navigation();
        Intent main = SocialLogin.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        SocialLogin.await(() -> shownGiftBag() != null);
        GiftBagDialog bag = shownGiftBag();
        assertEquals(StartEndpoints.GIFT_BAG_FREE_IM + "条", ((TextView) bag.findViewById(R.id.tv_gift_text_num)).getText().toString());
        bag.findViewById(R.id.iv_gift_receive).performClick();

        AtomicReference<Intent> chat = new AtomicReference<>();
        SocialLogin.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && ImChatActivity.class.getName().equals(started.getComponent().getClassName())) {
                chat.set(started);
            }
            return chat.get() != null && !bag.isShowing();
        });
        assertEquals(her.uid, ((ChatComeParams) chat.get().getSerializableExtra("chat_params")).getTargetId());
    }
}
