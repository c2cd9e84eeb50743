/*
 * Checks the greetings list page: an empty list shows its empty title, a blank greeting is refused
 * with a toast, a typed one appears marked as under review, and deleting it empties the list
 * again. The page is started from a plain host activity through the jump service, and the add
 * dialog is reached through ShadowDialog.
 */
package com.garnevio.xiangyue.torvaria.view.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SocialLogin;

/** The greetings page (/user/commonmsg): an added greeting waits for review, a deleted one is gone, an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommonMsgListActivityTest {

    /**
     * Looks the list up afresh each time, so polling sees whatever the page currently holds.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void greetingsAreAddedForReviewAndDeleted() throws InterruptedException {
        SocialLogin.login("13700137031");
        // A bare activity serves as the launch context, so the started intent is read from that
        // activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToCommonMsg(host);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        CommonMsgListActivity activity = Robolectric.buildActivity(CommonMsgListActivity.class, started).setup().get();
        // The null check is needed because the empty view may not be in the hierarchy until the
        // first load returns.
        SocialLogin.await(() -> activity.findViewById(R.id.tv_empty_title) != null
                && activity.findViewById(R.id.tv_empty_title).isShown());

        // The add button opens a dialog, which becomes ShadowDialog's latest dialog.
        activity.findViewById(R.id.tv_add_common_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_chat_text_send).performClick();
        // Sending with an empty field is refused on the client with a toast.
        assertEquals("请输入搭讪文字", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_chat_content)).setText("你好，交个朋友吧");
        Thread.sleep(600); // the send button takes one tap per half second
        dialog.findViewById(R.id.tv_chat_text_send).performClick();
        // A single row appears once the backend accepts the greeting.
        SocialLogin.await(() -> list(activity).getChildCount() == 1);
        View row = list(activity).getChildAt(0);
        assertEquals("你好，交个朋友吧", ((TextView) row.findViewById(R.id.tv_common_msg)).getText().toString());
        // A new greeting starts in the auditing state string.
        assertEquals(activity.getString(R.string.auditing),
                ((TextView) row.findViewById(R.id.tv_common_msg_state)).getText().toString());

        // Deleting the only row should empty the list, show the success toast, and show the empty
        // title again.
        row.findViewById(R.id.tv_common_msg_delete).performClick();
        SocialLogin.await(() -> list(activity).getChildCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_title).getVisibility());
    }
}
