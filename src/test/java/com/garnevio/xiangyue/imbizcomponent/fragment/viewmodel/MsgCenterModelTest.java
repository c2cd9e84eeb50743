package com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel;

import static org.junit.Assert.assertEquals;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent;
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.send.ChatMessageSender2;
import app.common.user.UserManager;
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

    @Test
    public void aPeersTextsShowAsOneConversationWithTheirUnreadCount() {
        long me = SocialLogin.login("13700137301");
        long peer = ChatLogin.login("13700137302");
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
        for (String text : new String[]{"在吗", "晚上好"}) {
            TextContent content = new TextContent();
            content.content = text;
            new ChatMessageSender2().sendText(content, null, UserManager.INSTANCE.getUser(),
                    new ChatComeParams(me, 1, null, null), callback);
            int count = sent.get();
            SocialLogin.await(() -> sent.get() > count);
        }

        ChatLogin.login("13700137301");
        MsgCenterModel model = new MsgCenterModel();
        model.getConversationList();
        SocialLogin.await(() -> model.getConversationHistory().getValue() != null
                && !model.getConversationHistory().getValue().isEmpty());

        List<BaseImChatModel> rows = model.getConversationHistory().getValue();
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(peer), rows.get(0).targetId);
        assertEquals(2, rows.get(0).unReadCount);
        assertEquals("晚上好", rows.get(0).lastMessage);
    }
}
