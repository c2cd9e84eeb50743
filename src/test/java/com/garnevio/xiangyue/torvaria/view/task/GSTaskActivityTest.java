/*
 * Checks the task centre: a task whose condition is met offers a claim, unfinished tasks stay
 * disabled, and one claim pays 10 gold, shows the reward dialog and disables the button. The
 * screen opens through the jump service, and rows are found by task name inside the first tab
 * page's list.
 */
package com.garnevio.xiangyue.torvaria.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import backend.SocialLogin;
import backend.SocialState;

/** The task centre (/user/female_task): a done task's reward is claimed once, the others wait. */
@RunWith(RobolectricTestRunner.class)
public class GSTaskActivityTest {

    /** The task row named [name] in the task centre's list. */
    private static View task(GSTaskActivity activity, String name) {
        // rv_fragment holds the tab pages, and only the first page's task list is searched.
        RecyclerView tabs = activity.findViewById(R.id.rv_fragment);
        // A null result while the pages are not yet laid out lets await keep polling.
        if (tabs == null || tabs.getChildCount() == 0) {
            return null;
        }
        RecyclerView tasks = tabs.getChildAt(0).findViewById(R.id.rv_task_tab);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            // Rows are matched by their shown task name, so only laid-out rows can be found.
            if (name.equals(((TextView) row.findViewById(R.id.tv_task_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Expects the named row to exist and returns the text of its claim button.
     */
    private static String draw(GSTaskActivity activity, String name) {
        return ((TextView) task(activity, name).findViewById(R.id.tv_task_draw)).getText().toString();
    }

    @Test
    public void aDoneTaskIsClaimedOnceAndTheOthersWait() {
        long me = SocialLogin.login("13700137021");
        // Seeding a chat text for the account meets the condition of the task checked below.
        SocialState.addChatText(me, "你好呀");

        KoinJavaComponent.get(SGJumpService.class).jumpToTask();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GSTaskActivity activity = Robolectric.buildActivity(GSTaskActivity.class, started).setup().get();
        SocialLogin.await(() -> task(activity, "添加打招呼") != null);

        // An unfinished task's claim button is disabled.
        assertFalse(task(activity, "发布动态").findViewById(R.id.tv_task_draw).isEnabled());
        View claim = task(activity, "添加打招呼").findViewById(R.id.tv_task_draw);
        assertTrue(claim.isEnabled());
        // The finished task offers "领取" before it is claimed.
        assertEquals("领取", draw(activity, "添加打招呼"));

        // With gold G before the claim, the backend should hold G + 10 afterwards, matching the
        // dialog's "+金币10".
        int gold = SocialState.gold(me);
        claim.performClick();
        SocialLogin.await(() -> "已领取".equals(draw(activity, "添加打招呼")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reward dialog's view id comes from the common component's R class, not this
        // module's.
        assertEquals("+金币10", ((TextView) dialog.findViewById(com.garnevio.xiangyue.commoncomponent.R.id.tv_upload)).getText().toString());
        assertEquals(gold + 10, SocialState.gold(me));
        // The row is fetched again; after claiming, its button stays disabled so the reward is
        // taken only once.
        assertFalse(task(activity, "添加打招呼").findViewById(R.id.tv_task_draw).isEnabled());
    }
}
