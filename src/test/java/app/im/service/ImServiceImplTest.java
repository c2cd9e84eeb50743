/*
 * Has one backend user send a text to another, and checks the receiver has one unread message from
 * that peer. Opens the chat through the SGImService that ARouter returns for /imService/im, then
 * waits until that unread count reaches zero.
 */
package app.im.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.commoncomponent.service.SGImService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.ChatPeer;
import backend.SocialLogin;

/** The IM service that ARouter hands out (/imService/im): opening a chat through it marks the chat read. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceImplTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void openingAChatMarksItsMessagesRead() throws Exception {
        long peer = SocialLogin.login("13900139421");
        long me = SocialLogin.login("13900139422");
        ChatPeer.sendText(peer, me, "你好");
        assertEquals(1, ChatPeer.unread(me, peer));

        SGImService service = (SGImService) ARouter.getInstance().build("/imService/im").navigation();
        service.openChat(peer);
        // Polled with await, so the read mark may reach the backend after openChat returns.
        SocialLogin.await(() -> ChatPeer.unread(me, peer) == 0);
    }
}
