/*
 * Sends a private text from one account to another through the IM center's session store, then
 * logs the IM center in as the other account and loads that conversation's first screen to find
 * the text as a received message. Every store call answers through a callback, so each step
 * records its result or failure reason in an AtomicReference and SocialLogin.await polls until one
 * is set. The steps must run in order: the IM center is logged in as the sender before the send
 * and switched to the receiver before the fetch, and the same store reference serves both sides.
 */
package app.chat.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.im.api.model.params.ImVideoMessage;
import app.im.core.ImCenter;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.UserInfo;
import app.message.model.ConversationKey;
import backend.SocialLogin;
import m.a.x.im.callback.ItemActionCallback;
import m.a.x.im.callback.MessageListCallback;

/** The IM center's message store against the backend stand-in: a text goes out and comes to the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryTest {

    /** The message class the screens hand in (BaseEntity with the IM user). */
    public static class Message extends BaseEntity<UserInfo> {
    }

    /**
     * Builds a MessageAction carrying only a uid, used both as the IM login's user and as the
     * message's sender and receiver info.
     */
    private static MessageAction user(long uid) {
        MessageAction user = new MessageAction();
        user.uid = uid;
        return user;
    }

    @Test
    public void aTextIsSentAndTheReceiverLoadsIt() {
        long receiver = SocialLogin.login("13700137201");
        long sender = SocialLogin.login("13700137202");
        ImCenter.getInstance().login(sender, user(sender));
        // Read once after the sender's login and used again after the IM center switches to the
        // receiver.
        ChatRepository store = ImCenter.getInstance().sessionStore;

        ImVideoMessage text = new ImVideoMessage();
        text.content = "你好, 在吗";
        text.senderInfo = user(sender);
        text.receiverInfo = user(receiver);
        AtomicReference<Message> sent = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        // The sent message is captured in onUpdate; onResult is left empty, so the wait below ends
        // only on an update or a failure.
        store.sendPrivateText(text, Message.class, new ItemActionCallback<Message>() {
            @Override
            public void onResult(Message response) {
            }

            @Override
            public void onFailureWithItem(int requestId, String reason, Message entity) {
                failed.set(reason);
            }

            @Override
            public void onUpdate(Message response) {
                sent.set(response);
            }
        });
        // Checking failed first makes a failed send report its reason instead of a
        // NullPointerException on sent.get().
        SocialLogin.await(() -> sent.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        assertNotEquals(0L, sent.get().messageId);
        // On the sender's copy the target is the receiver.
        assertEquals(receiver, sent.get().targetId);

        // The receiver's phone logs in again before the IM center switches to the receiver's uid;
        // the returned uid is not needed, receiver already holds it.
        SocialLogin.login("13700137201");
        ImCenter.getInstance().login(receiver, user(receiver));
        ConversationKey key = new ConversationKey();
        key.conversationType = 1;
        // Seen from the receiver, the conversation is keyed by the peer, so targetId is the
        // sender's uid.
        key.targetId = sender;
        AtomicReference<List<Message>> loaded = new AtomicReference<>();
        // hasMore is ignored; only the list or a failure ends the wait.
        store.fetchFirstScreenMessages(key, Message.class, new MessageListCallback<Message>() {
            @Override
            public void onListResult(List<Message> list, boolean hasMore) {
                loaded.set(list);
            }

            @Override
            public void onFailure(int requestId, String reason) {
                failed.set(reason);
            }
        });
        SocialLogin.await(() -> loaded.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        // Exactly one message is expected, so any other message already in this conversation fails
        // the test.
        assertEquals(1, loaded.get().size());
        Message got = loaded.get().get(0);
        // The text sits in the message's content object, hence content.content.
        assertEquals("你好, 在吗", got.content.content);
        assertEquals(sender, got.targetId);
        // The loaded copy is not the receiver's own message, since the receiver is the logged-in
        // user now.
        assertTrue(!got.isSender);
    }
}
