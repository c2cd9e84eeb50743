package com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel;

import static org.junit.Assert.assertEquals;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent;
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.send.BoundPhoneChatMessageSender;
import app.common.user.UserManager;
import app.device.PrefStore;
import app.push.comm.LuBanComm;
import app.im.entity.ConversationBase;
import backend.Backend;
import backend.ChatLogin;
import backend.SocialLogin;
import m.a.x.im.callback.ItemActionCallback;

/** The message tab's conversation list: what a peer sent shows as one conversation with its unread count and last text. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterModelTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The user logs out as the app does (the long link closes for good), for the tests after these. */
    @AfterClass
    public static void logOut() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** Logs [phone] in and sends [texts] to [to] through the chat's sender; the sender's uid. */
    private static long sendTexts(String phone, long to, String... texts) {
        long from = ChatLogin.login(phone);
        AtomicInteger sent = new AtomicInteger();
        ItemActionCallback<ConversationBase> callback = new ItemActionCallback<ConversationBase>() {
            @Override
            public void onResult(ConversationBase response) {
            }

            @Override
            public void onFailureWithItem(int requestId, String reason, ConversationBase entity) {
                throw new AssertionError(reason);
            }

            @Override
            public void onUpdate(ConversationBase response) {
                sent.incrementAndGet();
            }
        };
        for (String text : texts) {
            TextContent content = new TextContent();
            content.content = text;
            new BoundPhoneChatMessageSender().sendText(content, null, UserManager.INSTANCE.getUser(),
                    new ChatComeParams(to, 1, null, null), callback);
            int count = sent.get();
            SocialLogin.await(() -> sent.get() > count);
        }
        return from;
    }

    /** The first rows that the list shows (the local store's page and the server's first page both post to it). */
    private static List<BaseImChatModel> firstPage(MsgCenterModel model) {
        AtomicReference<List<BaseImChatModel>> shown = new AtomicReference<>();
        model.getConversationHistory().observeForever(rows -> {
            if (rows != null && !rows.isEmpty() && shown.get() == null) {
                shown.set(rows);
            }
        });
        model.getConversationList();
        SocialLogin.await(() -> shown.get() != null);
        return shown.get();
    }

    @Test
    public void aPeersTextsShowAsOneConversationWithTheirUnreadCount() {
        long me = SocialLogin.login("13700137301");
        long peer = sendTexts("13700137302", me, "在吗", "晚上好");

        ChatLogin.login("13700137301");
        List<BaseImChatModel> rows = firstPage(new MsgCenterModel());
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(peer), rows.get(0).targetId);
        assertEquals(2, rows.get(0).unReadCount);
        assertEquals("晚上好", rows.get(0).lastMessage);
    }

    /** A pinned conversation (its peer in the user's stored top ids) leaves the list and shows in the pinned list. */
    @Test
    public void aPinnedConversationShowsInThePinnedListOnly() {
        long me = SocialLogin.login("13700137303");
        long pinned = sendTexts("13700137304", me, "置顶的");
        long other = sendTexts("13700137305", me, "普通的");

        ChatLogin.login("13700137303");
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getTopKey() + me, true, String.valueOf(pinned));
        MsgCenterModel model = new MsgCenterModel();
        List<BaseImChatModel> rows = firstPage(model);
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(other), rows.get(0).targetId);

        model.getTopConversationList();
        SocialLogin.await(() -> model.getTopConversationListLiveData().getValue() != null);
        List<BaseImChatModel> top = model.getTopConversationListLiveData().getValue();
        assertEquals(1, top.size());
        assertEquals(Long.valueOf(pinned), top.get(0).targetId);
        assertEquals("置顶的", top.get(0).lastMessage);
    }
}
