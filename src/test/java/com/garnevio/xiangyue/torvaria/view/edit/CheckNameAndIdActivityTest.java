/*
 * Drives the real-name check page under Robolectric against a backend started once for the class.
 * Each test logs in with its own number and opens the page through its route with cannotFinish
 * set. It then fills the name and ID fields and taps the submit view. A valid pair must close the
 * page and be recorded on the server. An empty name must bring a toast, record nothing, start
 * nothing and keep the page open even after back.
 */
package com.garnevio.xiangyue.torvaria.view.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** The real-name check (/user/check_name_and_id): the name and the (encrypted) ID number go to the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckNameAndIdActivityTest {

    /**
     * Runs once before any test, so both tests use the same backend; each one logs in with a
     * different number.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }


    /**
     * ARouter only records a start request; the intent it produced is taken back through
     * SocialLogin.awaitStarted and given to Robolectric, which takes the activity through its
     * lifecycle to resumed. cannotFinish=1 is the setting under which back must not close the
     * page.
     */
    private static CheckNameAndIdActivity open() {
        ARouter.getInstance().build("/user/check_name_and_id").withInt("cannotFinish", 1).navigation();
        return Robolectric.buildActivity(CheckNameAndIdActivity.class, SocialLogin.awaitStarted()).setup().get();
    }

    @Test
    public void aNameAndIdNumberPassTheCheckAndTheAppGoesOn() {
        long uid = SocialLogin.login("13900139501");
        CheckNameAndIdActivity check = open();

        ((EditText) check.findViewById(R.id.et_name)).setText("张三");
        ((EditText) check.findViewById(R.id.et_idNo)).setText("110101199003077777");
        check.findViewById(R.id.faceVerifyMid).performClick();

        // On to the main page: it opens, unless it is open already; either way this page closes.
        SocialLogin.await(check::isFinishing);
        // Robolectric records started activities instead of launching them; null means no main
        // page was started, so its class is checked only when one was.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (main != null) {
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        }
        // The outcome is confirmed on the server's own state, not only by the page closing.
        assertTrue(SocialState.realName(uid));
    }

    /** Without a name nothing is sent, and the page (opened as required) cannot be left by back. */
    @Test
    public void anEmptyNameIsRefused() {
        long uid = SocialLogin.login("13900139502");
        CheckNameAndIdActivity check = open();

        ((EditText) check.findViewById(R.id.et_idNo)).setText("110101199003077777");
        // The name field is left empty on purpose, so this submit must be refused before the
        // server is asked.
        check.findViewById(R.id.faceVerifyMid).performClick();
        // Back is pressed after the refusal; the isFinishing check below proves the page stayed.
        check.onBackPressed();

        assertEquals("请检查后重新输入身份证和姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(SocialState.realName(uid));
        assertFalse(check.isFinishing());
        // Nothing was started, so no screen followed the refused submit.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
