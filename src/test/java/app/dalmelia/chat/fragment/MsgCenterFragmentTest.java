package app.dalmelia.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.comm.LuBanComm;
import backend.Backend;
import backend.ChatPeer;
import backend.SocialLogin;

/** MainActivity's message tab: a peer's conversation with its unread count (and no empty label); a tap on it opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterFragmentTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The user logs out as the app does (the long link closes for good), for the tests after these. */
    @AfterClass
    public static void logOut() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** The message tab's row of the conversation whose last message shows [text], or null. */
    private static View rowShowing(MainActivity main, String text) {
        RecyclerView list = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MsgHomeFragment && page.getView() != null) {
                list = page.getView().findViewById(R.id.recyclerView);
            }
        }
        if (list == null) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView msg = list.getChildAt(i).findViewById(R.id.tv_chat_msg);
            if (msg != null && text.equals(msg.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theMessageTabListsAPeersConversationAndOpensItsChat() throws Exception {
        long peer = SocialLogin.login("13600136712");
        LuBanComm.getInstance().stopWithFlag(true, null);
        long me = SocialLogin.login("13600136711");
        ChatPeer.sendText(peer, me, "今晚有空吗");
        // the app's start for a logged-in user: the main screen enters the app and the IM client logs in
        ARouter.getInstance().build("/tab/main").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        main.findViewById(R.id.tab_message).performClick();
        SocialLogin.await(() -> rowShowing(main, "今晚有空吗") != null);
        View row = rowShowing(main, "今晚有空吗");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_chat_unread)).getText().toString());
        View tab = row;
        while (tab.findViewById(R.id.emptyView) == null) {
            tab = (View) tab.getParent();
        }
        assertEquals(View.GONE, tab.findViewById(R.id.emptyView).getVisibility()); // no empty label beside the row
        assertEquals(main.getString(R.string.main_tab_message_unread, 1),
                ((TextView) main.findViewById(R.id.tab_message)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, ((ChatComeParams) chat.getSerializableExtra("chat_params")).getTargetId());
    }
}
