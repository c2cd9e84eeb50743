/*
 * Checks the authentication page opened through the jump service for a freshly logged-in user with
 * a nickname and gender. The page lists four certification rows; the first, real-name row shows
 * the user's UID and is not yet submitted, and the phone and profile rows are approved. laidOut
 * measures and lays out the whole window each time it is polled, because rows only appear after a
 * layout pass.
 */
package com.garnevio.xiangyue.torvaria.view.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import android.app.Activity;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;

/** The authentication page (/user/authentication): each certification with its state, the UID under the real name. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAuthenticationTest {

    /**
     * Reads a row's TextView as a plain string; a wrong id fails with a cast or null error.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list after a layout pass (the host draws no frames here). */
    static RecyclerView laidOut(RecyclerView rows) {
        // The root is laid out rather than the list alone, so the list gets its size from the
        // page's layout.
        View root = rows.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void theCertificationsAreListedWithTheirStates() {
        long uid = SocialLogin.login("13700137081");
        // The account record is changed in place so the backend reports this nickname and gender.
        AccountEndpoints.Account account = AccountEndpoints.account(Backend.start(), uid);
        account.nick = "阿杰";
        account.gender = 1;
        // A plain activity serves as the host that jumpToAuthentication starts from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpToAuthentication(host, false, null);
        // peek leaves the intent queued, so the next line can take it once it is there.
        SocialLogin.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityAuthentication page = Robolectric.buildActivity(ActivityAuthentication.class, started).setup().get();

        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Each poll lays the page out again until all four rows are attached.
        SocialLogin.await(() -> laidOut(rows).getChildCount() == 4);
        assertEquals("实名认证", text(rows.getChildAt(0), R.id.tv_authentication_base_txt));
        // The UID text is the id returned by this test's login.
        assertEquals("UID:" + uid, text(rows.getChildAt(0), R.id.tv_authentication_uid_txt));
        assertEquals("未提交", text(rows.getChildAt(0), R.id.tv_authentication_base_status));
        assertEquals("审核通过", text(rows.getChildAt(1), R.id.tv_authentication_base_status)); // the phone of the login
        assertEquals("审核通过", text(rows.getChildAt(3), R.id.tv_authentication_base_status)); // the profile
        // The confirm button is shown on this page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_confirm).getVisibility());
    }
}
