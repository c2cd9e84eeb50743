package app.chat.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.MsgCenterModel;
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.chat.repository.ConversationManager;
import app.push.comm.LuBanComm;
import backend.Backend;
import backend.ChatLogin;
import backend.SocialLogin;
import database.entity.ChatMessageRecord;

/** The conversation store's history page: what the server no longer lists but the store keeps still shows. */
@RunWith(RobolectricTestRunner.class)
public class ImStorageTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The user logs out as the app does (the long link closes for good), for the tests after these. */
    @AfterClass
    public static void logOut() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /**
     * The stored page is short, so the list asks the server for older conversations (it has none) and then shows the
     * store's conversations below the page cursor: the one kept from an earlier session shows with its last text.
     */
    @Test
    public void aStoredOlderConversationShowsInTheMessageList() throws Exception {
        long peer = SocialLogin.login("13700137421");
        long me = ChatLogin.login("13700137422");
        ImStorage.getInstance().handleJson(new JSONObject("{\"target_id\":" + peer + ",\"conversation_type\":1,"
                + "\"update_time\":" + (System.currentTimeMillis() - 86_400_000L) + ",\"version_id\":1000,\"top_sign\":0,"
                + "\"last_msg_content_type\":1,\"last_msg_content\":{\"content\":\"上次聊到这里\"},\"last_msg_sender_id\":" + peer + "}"));
        SocialLogin.await(() -> ImStorage.getInstance().dao().getConversation(me, peer, 1) != null);

        MsgCenterModel model = new MsgCenterModel();
        AtomicReference<BaseImChatModel> shown = new AtomicReference<>();
        model.getConversationHistory().observeForever(rows -> rows.stream()
                .filter(row -> Long.valueOf(peer).equals(row.targetId)).findFirst().ifPresent(shown::set));
        model.getConversationList();
        SocialLogin.await(() -> shown.get() != null);
        assertEquals("上次聊到这里", shown.get().lastMessage);
    }

    /**
     * The store's file as the previous app version left it (schema 5), opened again as the app's next start builds its
     * store: the conversation kept there is still there. The running store stays open, as a closed one could not write.
     */
    @Test
    public void aConversationStoredByThePreviousVersionIsKeptAfterTheUpgrade() throws Exception {
        long peer = SocialLogin.login("13700137431");
        long me = ChatLogin.login("13700137432");
        ImStorage.getInstance().handleJson(new JSONObject("{\"target_id\":" + peer + ",\"conversation_type\":1,"
                + "\"update_time\":" + System.currentTimeMillis() + ",\"version_id\":1000,\"top_sign\":0,"
                + "\"last_msg_content_type\":1,\"last_msg_content\":{\"content\":\"旧记录\"},\"last_msg_sender_id\":" + peer + "}"));
        SocialLogin.await(() -> ImStorage.getInstance().dao().getConversation(me, peer, 1) != null);
        ImStorage.getInstance().database.getOpenHelper().getWritableDatabase().setVersion(5);

        ImStorage next = new ImStorage();
        assertNotNull(next.dao().getConversation(me, peer, 1));
    }

    /** Marking the private conversation with a target read leaves the group conversation of the same id unread. */
    @Test
    public void markingAConversationReadLeavesTheGroupOfTheSameIdUnread() throws Exception {
        long peer = SocialLogin.login("13700137441");
        long me = ChatLogin.login("13700137442");
        for (int type = 1; type <= 2; type++) {
            ImStorage.getInstance().handleJson(new JSONObject("{\"target_id\":" + peer + ",\"conversation_type\":" + type + ","
                    + "\"update_time\":" + System.currentTimeMillis() + ",\"version_id\":1000,\"top_sign\":0,\"unread_count\":2}"));
        }
        SocialLogin.await(() -> ImStorage.getInstance().dao().getConversation(me, peer, 1) != null
                && ImStorage.getInstance().dao().getConversation(me, peer, 2) != null);

        ConversationManager.getInstance().syncReadState(peer, 1);
        SocialLogin.await(() -> ImStorage.getInstance().dao().getConversation(me, peer, 1).unreadCount == 0);
        assertEquals(2, ImStorage.getInstance().dao().getConversation(me, peer, 2).unreadCount);
    }

    /** Another user of the device stored a newer message with the same peer: this user's conversation keeps its own stored version. */
    @Test
    public void theStoredVersionOfAConversationIsTheUsersOwn() throws Exception {
        long peer = SocialLogin.login("13700137451");
        String message = "{\"target_id\":" + peer + ",\"conversation_type\":2,\"seq_id\":7,\"msg_id\":%d,\"version_id\":%d}";
        ChatLogin.login("13700137453");
        ImStorage.getInstance().dao().saveMessage(ChatMessageRecord.fromJson(String.format(message, 2, 9)));
        long me = ChatLogin.login("13700137452");
        ImStorage.getInstance().dao().saveMessage(ChatMessageRecord.fromJson(String.format(message, 1, 5)));

        assertEquals(5, ImStorage.getInstance().dao().getVersionId(me, peer, 2));
    }
}
