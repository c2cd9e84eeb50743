/*
 * Drives the in-app message bar against the local Backend. A peer logs in, then the user. The
 * peer's portrait is set to a red PNG the backend serves, and MainActivity is started through the
 * router as for a logged-in user. Once the long-link server holds the user's logged-in session,
 * the peer sends a text. The test waits for the popup bar and checks its name, text and red
 * portrait, then taps reply and expects the bar closed and an ImChatActivity aimed at the peer.
 * The long link is stopped between the logins and again at the end.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import app.push.comm.LuBanComm;
import backend.AccountEndpoints;
import backend.Backend;
import backend.ChatPeer;
import backend.LongLinkServer;
import backend.SocialLogin;

/**
 * A message that another user sends while the app shows its main screen: the bar at the top with the sender's portrait
 * (loaded from the server) and the text, whose reply opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {

    @BeforeClass
    public static void startBackend() {
        // Runs before the tests, so logins and the long-link server have a backend to talk to.
        Backend.start();
    }

    @Test
    public void aNewMessageShowsTheBarAndItsReplyOpensTheChatWithTheSender() throws Exception {
        long peer = SocialLogin.login("13900139521");
        // Stops the long link between the two logins, so the session the test waits for later is
        // the one of the user who logs in second.
        LuBanComm.getInstance().stopWithFlag(true, null);
        long me = SocialLogin.login("13900139522");
        // the sender's portrait: a red picture that the server keeps
        BufferedImage picture = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                // Every pixel is pure red, so a check at any pixel of the decoded bitmap, such as
                // (8, 8), does not depend on how the image is scaled.
                picture.setRGB(x, y, 0xFF0000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Map<Long, byte[]> files = Backend.start().state("social.files", ConcurrentHashMap::new);
        // The PNG is stored under the negated user id, and the portrait URL below asks for that
        // same id; for peer 1001 both use -1001, so the file endpoint returns these bytes.
        files.put(-peer, png.toByteArray());
        AccountEndpoints.account(Backend.start(), peer).portrait =
                "http://127.0.0.1:" + Backend.PORT + "/social/file?id=" + (-peer);
        Application app = RuntimeEnvironment.getApplication();
        // the app's start for a logged-in user: the main screen (its hall tab) enters the app and the link connects
        ARouter.getInstance().build("/tab/main").navigation();
        Intent main = Shadows.shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        LongLinkServer server = LongLinkServer.get();
        // The send is ordered after the server holds a logged-in session for the user, since the
        // bar is driven by a message arriving over that link.
        SocialLogin.await(() -> server.sessions.get(me) != null && server.sessions.get(me).isLoggedIn());

        ChatPeer.sendText(peer, me, "今晚有空吗");
        // The bar appears asynchronously, so the test polls for the latest popup window rather
        // than reading it at once.
        SocialLogin.await(() -> Shadows.shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow bar = Shadows.shadowOf(app).getLatestPopupWindow();
        View content = bar.getContentView();
        // The name is expected as 用户 followed by the peer's numeric id, for example 用户1001 for
        // peer 1001.
        assertEquals("用户" + peer, ((TextView) content.findViewById(R.id.user_name)).getText().toString());
        assertEquals("今晚有空吗", ((TextView) content.findViewById(R.id.user_desc)).getText().toString());
        ImageView avatar = content.findViewById(R.id.user_head);
        // The portrait loads from the server asynchronously, so the test polls until the view
        // holds a bitmap whose pixel is red.
        SocialLogin.await(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(8, 8) == Color.RED);

        content.findViewById(R.id.user_reply).performClick();
        // Checked right after the click, so the reply must dismiss the bar synchronously.
        assertFalse(bar.isShowing());
        AtomicReference<Intent> chat = new AtomicReference<>();
        // Other activities may be started before the chat. Each polled intent is consumed, and
        // only one naming ImChatActivity is kept; intents for other classes are dropped.
        SocialLogin.await(() -> {
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && ImChatActivity.class.getName().equals(next.getComponent().getClassName())) {
                chat.set(next);
            }
            return chat.get() != null;
        });
        // The chat's ChatComeParams extra under chat_params must target the sender.
        assertEquals(peer, ((ChatComeParams) chat.get().getSerializableExtra("chat_params")).getTargetId());
        // Closes the long link again, so later tests start without this session.
        LuBanComm.getInstance().stopWithFlag(true, null);
    }
}
