/*
 * Sends a text from the chat-logged-in user to a peer through BoundPhoneChatMessageSender, checks
 * that a ChatViewModel opened on the same chat shows it on its first screen, then has the backend
 * deliver the peer's reply and checks it reaches a new-message listener. The same ChatComeParams
 * go to the sender and the view model so both address one conversation. The listener is registered
 * before anything is sent, and the reply is delivered only after the user's long link is logged
 * in, or it would have nowhere to arrive. Callbacks and view-model data arrive asynchronously and
 * are polled with SocialLogin.await.
 */
package app.chat.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.send.BoundPhoneChatMessageSender;
import app.common.user.UserManager;
import app.push.comm.LuBanComm;
import app.im.chat.text.TextMessage;
import app.im.core.ImSdk;
import app.im.entity.ConversationBase;
import app.ui.adapter.model.BaseRecyclerModel;
import backend.Backend;
import backend.ChatEndpoints;
import backend.ChatLogin;
import backend.SocialLogin;
import m.a.x.im.callback.ItemActionCallback;

/** A chat: the user's text goes out and shows on the chat's first screen, and the peer's reply comes in by the long link. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewModelTest {

    /**
     * Kept from class setup so ChatEndpoints.deliver pushes the reply through the same backend.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** The user logs out as the app does (the long link closes for good), for the tests after these. */
    @AfterClass
    public static void logOut() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    @Test
    public void aSentTextShowsAndThePeersReplyComesIn() throws InterruptedException {
        long peer = SocialLogin.login("13700137311");
        // The peer logs in through SocialLogin and the app's user through ChatLogin; only the
        // latter's long link is awaited below.
        long me = ChatLogin.login("13700137312");
        ChatComeParams chat = new ChatComeParams(peer, 1, "小林", "");
        // the chat screen listens for the conversation's new messages as it opens
        List<ConversationBase> pushed = new CopyOnWriteArrayList<>();
        // pushed is a CopyOnWriteArrayList because the listener appends to it while the test
        // thread streams over it during the waits.
        ImSdk.getInstance().addNewMessageListener(peer, 1, ConversationBase.class, pushed::addAll);

        TextContent text = new TextContent();
        text.content = "你好";
        AtomicReference<ConversationBase> sent = new AtomicReference<>();
        new BoundPhoneChatMessageSender().sendText(text, null, UserManager.INSTANCE.getUser(), chat,
                new ItemActionCallback<ConversationBase>() {
                    @Override
                    public void onResult(ConversationBase response) {
                    }

                    @Override
                    public void onFailureWithItem(int requestId, String reason, ConversationBase entity) {
                        // Any send failure becomes an AssertionError carrying the server's reason.
                        throw new AssertionError(reason);
                    }

                    @Override
                    public void onUpdate(ConversationBase response) {
                        sent.set(response);
                    }
                });
        // As with the store, the sent message arrives through onUpdate.
        SocialLogin.await(() -> sent.get() != null);
        assertEquals(peer, sent.get().targetId);

        ChatViewModel model = new ChatViewModel();
        model.setChatParams(chat);
        model.subscribeMessages();
        // Waits for a value holding at least one TextMessage, since the first screen can hold rows
        // of other types.
        SocialLogin.await(() -> model.getNewMessageData().getValue() != null
                && model.getNewMessageData().getValue().getFirst().stream().anyMatch(row -> row instanceof TextMessage));
        TextMessage mine = null;
        // Keeps the last TextMessage in list order, so with several texts the latest row is the
        // one checked.
        for (BaseRecyclerModel row : model.getNewMessageData().getValue().getFirst()) {
            if (row instanceof TextMessage) {
                mine = (TextMessage) row;
            }
        }
        assertEquals("你好", mine.text);

        // the reply comes by the long link, once the app's long link is logged in
        long end = System.currentTimeMillis() + 60_000;
        // Polls for up to 60 seconds, running the main looper each pass so main-thread work of the
        // long-link login proceeds under Robolectric, with 20 ms sleeps between.
        while (!ChatLogin.linkedIn(me) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(ChatLogin.linkedIn(me));
        JsonObject reply = new JsonObject();
        reply.addProperty("content", "在的");
        // Delivers the reply from peer to me in conversation type 1 with the JSON content built
        // above.
        ChatEndpoints.deliver(backend, peer, me, 1, reply, 0);
        SocialLogin.await(() -> pushed.stream().anyMatch(m -> "在的".equals(m.content.content)));
        // Picks the first pushed message with the reply's text; the wait above guarantees one
        // exists.
        ConversationBase got = pushed.stream().filter(m -> "在的".equals(m.content.content)).findFirst().get();
        assertFalse(got.isSender);
        // A nonzero messageId shows the pushed message carries a server id.
        assertTrue(got.messageId != 0);
    }
}
