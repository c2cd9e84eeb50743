/*
 * Logs in a user, has the backend record a notice from account 1028 to that user, and opens
 * ImNewSystemChatActivity through its start helper with ChatComeParams for 1028 and last message
 * type 124. It then polls until the notice text appears anywhere under the window's decor view and
 * checks that the title shows the name given in the params.
 */
package app.dalmelia.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImNewSystemChatActivity;
import com.garnevio.xiangyue.imbizcomponent.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.ChatLogin;
import backend.ChatState;
import backend.SocialLogin;

/** The system account's conversation (ImNewSystemChatActivity with ImNewChatFragment): it shows the account's notices. */
@RunWith(RobolectricTestRunner.class)
public class ImNewChatFragmentTest {

    @BeforeClass
    public static void startBackend() {
        // Runs before the test, so the login and the seeded notice have a backend.
        Backend.start();
    }

    @Test
    public void theSystemConversationShowsItsNotices() {
        long me = ChatLogin.login("13700137311");
        ChatState.notice(1028, me, "认证已通过");
        // The title checked at the end is the name passed here, not one from the server.
        ChatComeParams params = new ChatComeParams(1028, 1, "系统通知", "");
        params.setLastMsgType(124);
        Application app = RuntimeEnvironment.getApplication();
        ImNewSystemChatActivity.Companion.start(app, params);
        ImNewSystemChatActivity chat = Robolectric.buildActivity(ImNewSystemChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // The notices load asynchronously, so the test polls the whole window for the notice text.
        SocialLogin.await(() -> ChatState.shows(root, "认证已通过"));
        assertEquals("系统通知", ((TextView) chat.findViewById(R.id.titleTwo)).getText().toString());
    }
}
