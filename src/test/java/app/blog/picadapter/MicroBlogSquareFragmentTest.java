/*
 * Starts MainActivity through ARouter, switches to the moments tab and its latest page, and finds
 * the square fragment among the moments fragment's children. openSquare waits for the list's
 * adapter and, when given a text, for a row that shows it. row measures and lays out the
 * RecyclerView at a phone-sized 1080 by 1920 so its rows exist, then scans them. Tests detach and
 * re-attach the square to rebuild its view, then check what it shows afterwards.
 */
package app.blog.picadapter;

import static backend.SocialLogin.user;
import static backend.SocialLogin.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ChatState;
import backend.SocialLogin;
import backend.SocialState;

/** The moments tab's latest list (the square), loaded on the tab's first open, as a man sees a woman's moment: 赞 likes it, her portrait opens the chat. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MicroBlogSquareFragmentTest {

    /** The list's row that shows [content], laid out as the screen would. */
    private static View row(RecyclerView list, String content) {
        // A RecyclerView in a test has no children until it is measured and laid out, so each call
        // forces a pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only the rows that fit in the laid-out area are searched, so a moment further down would
        // not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), content) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the moments tab's latest page from the app's start and waits for the moment [text] (null: for the first result). */
    private static Fragment openSquare(String text) {
        ARouter.getInstance().build("/tab/main").navigation();
        // The activity is built from the intent that ARouter started, so it opens as the app
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SocialLogin.awaitStarted()).setup().get();
        SocialLogin.await(() -> main.findViewById(R.id.tab_moments).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tab_moments).performClick();
        // After the tab click, the moments page appears with its 最新 label, which the next step
        // clicks.
        SocialLogin.await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MOMENTS) != null
                && withText(main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MOMENTS).requireView(), "最新") != null);
        Fragment moments = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MOMENTS);
        ((View) withText(moments.requireView(), "最新").getParent()).performClick();
        // The square is one of the moments fragment's child fragments; get() fails the test if
        // none is found.
        Fragment square = moments.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MicroBlogSquareFragment).findFirst().get();
        SocialLogin.await(() -> {
            RecyclerView list = square.requireView().findViewById(R.id.recyclerView);
            // With no text, a set adapter is enough, which lets the empty case go on with no rows.
            return list.getAdapter() != null && (text == null || row(list, text) != null);
        });
        return square;
    }

    /** The first case by name: no moment is on the server yet. */
    @Test
    public void aBlankSquareShowsItsTipOnARecreatedView() {
        user("13800139405", 1, "阿亮");
        Fragment square = openSquare(null);
        Fragment moments = square.getParentFragment();

        // Detaching and attaching rebuilds the square's view; the empty tip must appear on the new
        // view too.
        moments.getChildFragmentManager().beginTransaction().detach(square).commitNow();
        moments.getChildFragmentManager().beginTransaction().attach(square).commitNow();
        SocialLogin.await(() -> ChatState.shows(square.requireView(), "还没有动态"));
    }

    @Test
    public void aLikeTapLikesTheMomentAndAPortraitTapOpensTheChat() {
        long her = user("13800139401", 2, "小雪");
        SocialState.addMoment(her, "春天来了");
        user("13800139402", 1, "阿杰");
        Fragment square = openSquare("春天来了");
        RecyclerView list = square.requireView().findViewById(R.id.recyclerView);
        // A moment without pictures hides its picture list.
        assertEquals(View.GONE, row(list, "春天来了").findViewById(R.id.rv_img).getVisibility());

        row(list, "春天来了").findViewById(R.id.cl_agree).performClick();
        // The like count is polled until it reads 1, since the answer to the tap is awaited rather
        // than immediate.
        SocialLogin.await(() -> "1".contentEquals(((TextView) row(list, "春天来了").findViewById(R.id.tv_agree_num)).getText()));

        // Tapping the portrait must start ImChatActivity with her uid as the chat target.
        row(list, "春天来了").findViewById(R.id.portraitView).performClick();
        Intent chat = SocialLogin.awaitStarted();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(her, ((ChatComeParams) chat.getSerializableExtra("chat_params")).getTargetId());
    }

    @Test
    public void aRecreatedViewShowsTheLoadedMoments() {
        long her = user("13800139403", 2, "小雨");
        SocialState.addMoment(her, "夏天到了");
        user("13800139404", 1, "阿明");
        Fragment square = openSquare("夏天到了");
        Fragment moments = square.getParentFragment();

        // A pager detaches and re-attaches a page it scrolls away from and back to.
        moments.getChildFragmentManager().beginTransaction().detach(square).commitNow();
        moments.getChildFragmentManager().beginTransaction().attach(square).commitNow();
        RecyclerView list = square.requireView().findViewById(R.id.recyclerView);
        // The rebuilt list must show the moment again, whether from kept data or from a reload.
        SocialLogin.await(() -> list.getAdapter() != null && row(list, "夏天到了") != null);
    }
}
