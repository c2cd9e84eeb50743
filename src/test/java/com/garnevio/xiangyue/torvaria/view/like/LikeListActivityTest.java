/*
 * Checks that an account which likes the current user is listed on the likes page, and that
 * tapping its like button turns the row into a mutual like. The like is seeded in SocialState, the
 * page opens through the jump service, and the result is checked both on screen and in the backend
 * state.
 */
package com.garnevio.xiangyue.torvaria.view.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.like.me.LikeMeFragment;
import backend.SocialLogin;
import backend.SocialState;

/** The likes page (/user/like) against the backend stand-in: who likes me, and liking them back. */
@RunWith(RobolectricTestRunner.class)
public class LikeListActivityTest {

    /**
     * Reads the text of the TextView with the given id within one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theUsersWhoLikeMeAreListedAndCanBeLikedBack() {
        // The fan logs in first and likes me; the later login makes me the viewer.
        long fan = SocialLogin.login("13700137001");
        long me = SocialLogin.login("13700137002");
        SocialState.like(fan, me);

        Application app = RuntimeEnvironment.getApplication();
        // The second argument selects which tab opens; the tab read below is index 1.
        KoinJavaComponent.get(SGJumpService.class).jumpToLikeList(app, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        LikeListActivity activity = Robolectric.buildActivity(LikeListActivity.class, started).setup().get();
        // Fragment index 1 is cast to LikeMeFragment, the list of accounts that like me.
        LikeMeFragment likesMe = (LikeMeFragment) activity.getMFragments().get(1);

        RecyclerView list = likesMe.requireView().findViewById(R.id.recyclerView);
        // Polls until the fragment's request returns and the single seeded like is laid out as one
        // row.
        SocialLogin.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The fan has no nick, so the row shows the "用户" prefix with the uid.
        assertEquals("用户" + fan, text(row, R.id.tv_name));
        assertEquals("喜欢", text(row, R.id.tv_is_like));

        // Tapping rl_like sends my like back to the fan.
        row.findViewById(R.id.rl_like).performClick();
        // The row is read again from the list, because rebinding after the like may replace the
        // view.
        SocialLogin.await(() -> "相互喜欢".equals(text(list.getChildAt(0), R.id.tv_is_like)));
        // The backend must now hold my like of the fan.
        assertTrue(SocialState.likes(me, fan));
    }
}
