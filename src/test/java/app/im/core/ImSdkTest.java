/*
 * Logs in two backend accounts, then starts the app as it does for a logged-in user. ARouter opens
 * /tab/main, and the intent is checked to target MainActivity and set up with Robolectric. The
 * test waits until the long-link server holds a logged-in session for the second user. It sends a
 * text to the first user through ImSdk, expecting onUpdate with a nonzero message id and the peer
 * as target. Last, the peer pushes a text through ChatPeer; the test waits for the listener to
 * receive it and for the server's ack list to grow.
 */
package app.im.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.im.api.model.params.ImVideoMessage;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.UserInfo;
import app.push.comm.LuBanComm;
import backend.Backend;
import backend.ChatPeer;
import backend.LongLinkServer;
import backend.SocialLogin;
import m.a.x.im.callback.ItemActionCallback;

/**
 * The IM client as the app logs it in at its start: it sends a text, and a text pushed to it over the long link
 * reaches the open chat's listener, the push acked.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSdkTest {

    /** The message class that the chat screen hands in. */
    public static class Message extends BaseEntity<UserInfo> {
    }

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * A MessageAction holding only a uid serves as the sender or receiver of the text.
     */
    private static MessageAction user(long uid) {
        MessageAction user = new MessageAction();
        user.uid = uid;
        return user;
    }

    @Test
    public void aLoggedInUserSendsATextAndGetsOnePushed() throws Exception {
        long peer = SocialLogin.login("13900139411");
        LuBanComm.getInstance().stopWithFlag(true, null);
        long me = SocialLogin.login("13900139412");
        // the app's start for a logged-in user: the main screen enters the app, the IM client logs in, the link connects
        ARouter.getInstance().build("/tab/main").navigation();
        Intent intent = SocialLogin.awaitStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through its creation and resume, which starts the IM login the
        // wait below depends on.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        LongLinkServer server = LongLinkServer.get();
        // Waits for a live, logged-in session for this user, so the send goes over the link.
        SocialLogin.await(() -> server.sessions.get(me) != null && server.sessions.get(me).isLoggedIn());

        ImVideoMessage text = new ImVideoMessage();
        text.content = "在吗";
        text.senderInfo = user(me);
        text.receiverInfo = user(peer);
        AtomicReference<Message> sent = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        ImSdk.getInstance().sendMessage(text, Message.class, new ItemActionCallback<Message>() {
            @Override
            public void onResult(Message response) {
            }

            @Override
            public void onFailureWithItem(int requestId, String reason, Message entity) {
                failed.set(reason);
            }

            @Override
            public void onUpdate(Message response) {
                // The sent message comes back through onUpdate, with its server message id and
                // target.
                sent.set(response);
            }
        });
        // Either callback ends the wait; assertNull then fails with nothing to show unless no
        // failure was reported.
        SocialLogin.await(() -> sent.get() != null || failed.get() != null);
        assertNull(failed.get());
        assertNotEquals(0L, sent.get().messageId);
        assertEquals(peer, sent.get().targetId);

        AtomicReference<List<Message>> got = new AtomicReference<>();
        ImSdk.getInstance().addNewMessageListener(peer, 1, Message.class, got::set);
        // Acks are counted before the push, so the last assertion sees only acks that came after
        // it.
        int acked = server.acked.size();
        ChatPeer.sendText(peer, me, "在的");
        // The listener gets lists; the wait ends when any message in one carries the pushed text.
        SocialLogin.await(() -> got.get() != null
                && got.get().stream().anyMatch(m -> m.content != null && "在的".equals(m.content.content)));
        assertTrue(server.acked.size() > acked);
    }
}
