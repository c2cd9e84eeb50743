/*
 * Checks the tip page opened by the /common/show_tip route, with its text in the showtips extra.
 * The text shows and only the acknowledge button is visible. Back leaves the page open, while the
 * button or the app going to the background closes it. Before each test the application is marked
 * as launched.
 */
package com.garnevio.xiangyue.commoncomponent.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.RmApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.event.EventMessage;
import backend.SocialLogin;

@RunWith(RobolectricTestRunner.class)
public class ShowTipActivityTest {

    @Before
    public void launched() {
        ((RmApplication) RuntimeEnvironment.getApplication()).setHasLaunched(true);
    }

    /**
     * Builds the activity from the intent the route started, so the extra reaches it as it would
     * in the app.
     */
    private ShowTipActivity open(String tip) {
        ARouter.getInstance().build("/common/show_tip").withString("showtips", tip).navigation();
        Intent started = SocialLogin.awaitStarted();
        assertNotNull(started);
        return Robolectric.buildActivity(ShowTipActivity.class, started).setup().get();
    }

    /** The route opens the tip with its text and one acknowledge button, which closes it. */
    @Test
    public void showsTheTipAndClosesOnAcknowledge() {
        ShowTipActivity activity = open("您的账号存在异常");
        assertEquals("您的账号存在异常", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNegative).getVisibility());
        // Back is ignored; only the button closes the tip.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tvPositive).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Going to the background closes the tip. */
    @Test
    public void closesWhenTheAppGoesToTheBackground() {
        ShowTipActivity activity = open("tip");
        // The assertion right after, with no looper idle, relies on the page finishing as the
        // event is delivered.
        EventBus.getDefault().post(new EventMessage("exchange_background", ""));
        assertTrue(activity.isFinishing());
    }
}
