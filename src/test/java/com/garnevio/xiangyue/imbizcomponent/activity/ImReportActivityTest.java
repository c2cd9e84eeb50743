/*
 * Drives the user report flow end to end under Robolectric, against a backend started once for the
 * class. Two accounts log in, and the jump service is asked to report the first one. The test
 * builds the reasons screen from the intent the service started and checks that an empty submit is
 * refused. It then picks two reasons, builds the detail screen from the next captured intent,
 * types a detail and accepts the consent dialog. Finally it checks that the backend holds the
 * report and that both screens finish.
 */
package com.garnevio.xiangyue.imbizcomponent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.imbizcomponent.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.ChatMediaEndpoints;
import backend.SocialLogin;

/** Reporting a user (/im/report, then /im/reportDetail) as the jump service opens it: reasons, detail, consent, sent. */
@RunWith(RobolectricTestRunner.class)
public class ImReportActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** Taps the reason at [position] (laid out anew: each tap redraws the list). */
    private static void tap(RecyclerView reasons, int position) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind its rows;
        // without a layout pass, findViewHolderForAdapterPosition returns null and the click below
        // throws.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 1920);
        // The click goes to the row's cl_root view, not to the item view itself.
        reasons.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_root).performClick();
    }

    @Test
    public void chosenReasonsAreReportedAfterConsent() throws Exception {
        // peer is the account being reported; me, logged in second, is the reporter that
        // reported(me, peer) checks at the end.
        long peer = SocialLogin.login("13900139501");
        long me = SocialLogin.login("13900139502");
        // A bare host Activity only serves as the context for the jump; the started intent is
        // captured rather than run, so the test builds the target screen from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KoinJavaComponent.get(SGJumpService.class).jumpIMToReport(host, peer);
        Intent started = SocialLogin.awaitStarted();
        assertEquals(ImReportActivity.class.getName(), started.getComponent().getClassName());
        ImReportActivity report = Robolectric.buildActivity(ImReportActivity.class, started).setup().get();
        RecyclerView reasons = report.findViewById(R.id.recycler_content);
        // The reason list fills asynchronously, so the test waits until all six reasons are bound
        // before tapping.
        SocialLogin.await(() -> reasons.getAdapter().getItemCount() == 6);

        // nothing chosen: a hint, no detail screen
        report.findViewById(R.id.submit).performClick();
        assertEquals(report.getString(R.string.please_select_the_type_report), ShadowToast.getTextOfLatestToast());
        // A null next-started intent proves the refused submit queued no screen at all.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(reasons, 0);
        tap(reasons, 2);
        Thread.sleep(1100); // the submit button takes one click a second
        report.findViewById(R.id.submit).performClick();
        Intent detailIntent = SocialLogin.awaitStarted();
        // Reasons at positions 0 and 2 arrive as type ids 1 and 3, joined by a comma into "1,3".
        assertEquals("1,3", detailIntent.getStringExtra(ImReportDetailActivity.TYPE_IDS_KEY));

        ImReportDetailActivity detail = Robolectric.buildActivity(ImReportDetailActivity.class, detailIntent).setup().get();
        ((EditText) detail.findViewById(R.id.et_jiaoyouxuanyan_content)).setText("他发广告");
        detail.findViewById(R.id.submit).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Submitting the detail only shows the consent dialog, so nothing may be reported before
        // the agree button is clicked.
        assertFalse(ChatMediaEndpoints.reported(me, peer));
        consent.findViewById(R.id.tv_grant_info_agree).performClick();
        SocialLogin.await(detail::isFinishing);
        // The report is checked only after the detail screen finishes, when the request has gone
        // through.
        assertTrue(ChatMediaEndpoints.reported(me, peer));
        // the reasons screen closes with it
        SocialLogin.await(report::isFinishing);
    }
}
