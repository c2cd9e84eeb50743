/*
 * Checks the launch gate on pages. A MainActivity built before the app is marked launched must
 * finish at once and stay out of the activity stack. After setHasLaunched(true) and a login, a
 * second MainActivity must stay open and be registered in the stack. Both controllers are torn
 * down in a finally block.
 */
package com.garnevio.xiangyue.rmbasecomponent.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.RmApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.activity.stack.ActivityStackManager;
import backend.Backend;
import backend.SocialLogin;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** Until the splash has passed the privacy consent, a page other than splash, login or web closes itself. */
    @Test
    public void beforeLaunchOnlyTheEntryPagesStayOpen() {
        ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).setup();
        // launched stays null until built, so the finally block tears down only what exists.
        ActivityController<MainActivity> launched = null;
        try {
            assertTrue(early.get().isFinishing());
            // The early page must not be registered in the stack either, not just finishing.
            assertFalse(ActivityStackManager.getInstance().getActivities().contains(early.get()));

            ((RmApplication) RuntimeEnvironment.getApplication()).setHasLaunched(true);
            // Logging in before building keeps the main screen from going on to the login page,
            // which would finish it.
            SocialLogin.login("13700137901"); // with a session: the main screen doesn't go on to login
            launched = Robolectric.buildActivity(MainActivity.class).setup();
            assertFalse(launched.get().isFinishing());
            assertTrue(ActivityStackManager.getInstance().getActivities().contains(launched.get()));
        } finally {
            // Teardown runs even after a failed assertion, so the next test starts without these
            // activities alive.
            early.pause().stop().destroy();
            if (launched != null) {
                launched.pause().stop().destroy();
            }
        }
    }
}
