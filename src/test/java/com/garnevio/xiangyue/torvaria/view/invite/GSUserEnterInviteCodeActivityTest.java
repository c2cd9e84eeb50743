/*
 * Checks the invite-code entry screen against the backend: an unknown code shows a toast and binds
 * nothing, and the inviter's real code switches the view to the inviter's details. The screen is
 * opened through the jump service, and codes are typed and submitted through its own views.
 */
package com.garnevio.xiangyue.torvaria.view.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.SocialLogin;
import backend.SocialState;

/** Entering an inviter's code (/user/enter_invite_code): a wrong code is refused, a right one binds the inviter. */
@RunWith(RobolectricTestRunner.class)
public class GSUserEnterInviteCodeActivityTest {

    /**
     * The jump navigation is posted to the main looper, so idling it is needed before the started
     * intent can be read from the application shadow.
     */
    private static GSUserEnterInviteCodeActivity open() {
        KoinJavaComponent.get(SGJumpService.class).jumpToEnterInviteCode(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GSUserEnterInviteCodeActivity.class, started).setup().get();
    }

    /**
     * Typing then tapping tvPositive submits the code the way a user would.
     */
    private static void submit(GSUserEnterInviteCodeActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_content)).setText(code);
        activity.findViewById(R.id.tvPositive).performClick();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneBindsTheInviter() {
        // Two accounts are created; the later login is the one entering the code.
        long inviter = SocialLogin.login("13700137011");
        long me = SocialLogin.login("13700137012");
        GSUserEnterInviteCodeActivity activity = open();
        // The entry form is visible when the screen first opens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_enter_code).getVisibility());

        submit(activity, "NO-SUCH-CODE");
        SocialLogin.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the account with no inviter recorded.
        assertNull(SocialState.inviter(me));

        // The inviter's real code, read from the backend state.
        submit(activity, SocialState.inviteCode(inviter));
        SocialLogin.await(() -> activity.findViewById(R.id.view_invite_info).getVisibility() == View.VISIBLE);
        // The inviter has no nick set, so the label shows the "用户" prefix with the uid, followed
        // by the uid again.
        assertEquals("邀请人:用户" + inviter + "(UID:" + inviter + ")",
                ((TextView) activity.findViewById(R.id.tv_invite_uid)).getText().toString());
        assertEquals(Long.valueOf(inviter), SocialState.inviter(me));
    }
}
