/*
 * Walks the whole account deletion flow for a user bound to a phone. The tips page is opened by
 * route with the uid and a reason is picked from the list. On the phone step that follows, a code
 * is requested, read back from the backend's record of sent codes, typed in and confirmed. The
 * test ends by checking the success toast, the deletion time on the account and that the phone
 * step finishes.
 */
package com.garnevio.xiangyue.checkUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** Account deletion (/setting/logout): the tips, a reason, the code sent to the bound phone, then the request. */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }


    @Test
    public void aPhoneUserAsksForDeletionWithAReasonAndACode() {
        String phone = "13900139301";
        long uid = SocialLogin.login(phone);
        AccountEndpoints.Account account = AccountEndpoints.account(backend, uid);
        // The uid travels as a route extra; the page shows it in its title as "UID:" followed by
        // the number.
        ARouter.getInstance().build("/setting/logout").withLong("uid", uid).navigation();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, SocialLogin.awaitStarted()).setup().get();
        assertEquals("UID:" + uid, ((TextView) logout.findViewById(R.id.tv_child_title)).getText().toString());

        // The same tv_logout view first moves from the tips to the reason list and later acts as
        // the submit button.
        logout.findViewById(R.id.tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reasons = logout.findViewById(R.id.rv_reason);
        SocialLogin.await(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0);
        // RecyclerView creates item views only once measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) would find no holder.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 1920);
        TextView submit = logout.findViewById(R.id.tv_logout);
        // Submit stays disabled until a reason is picked.
        assertFalse(submit.isEnabled());
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_logout_reason).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();

        Intent phoneStep = SocialLogin.awaitStarted();
        assertEquals(GSLogoutPhoneVMActivity.class.getName(), phoneStep.getComponent().getClassName());
        GSLogoutPhoneVMActivity verify = Robolectric.buildActivity(GSLogoutPhoneVMActivity.class, phoneStep).setup().get();
        TextView send = verify.findViewById(R.id.tv_sendcode);
        // The send button may start disabled, so the test waits until it can be tapped.
        SocialLogin.await(send::isEnabled);
        send.performClick();
        // The backend keeps each code it sends by purpose and phone, so the code is read back from
        // there instead of from an SMS.
        SocialLogin.await(() -> AccountEndpoints.lastCode(backend, "verify", phone) != null);
        ((EditText) verify.findViewById(R.id.edit_smscode)).setText(AccountEndpoints.lastCode(backend, "verify", phone).code);
        verify.findViewById(R.id.tv_logout_confirm).performClick();

        SocialLogin.await(() -> "注销申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // A deletionAskedAt above zero shows the request reached the backend.
        assertTrue(account.deletionAskedAt > 0);
        assertTrue(verify.isFinishing());
    }
}
