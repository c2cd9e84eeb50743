/*
 * Checks that ARouter, as set up by the application, resolves /tab/main to MainActivity.
 * Navigation starts an intent, which SocialLogin.awaitStarted hands back so its target class can
 * be compared.
 */
package com.garnevio.xiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SocialLogin;

@RunWith(RobolectricTestRunner.class)
public class RmApplicationTest {

    /** The host has no dex to scan: the Application hands ARouter its generated routes. */
    @Test
    public void routerReachesTheAnnotatedActivities() {
        ARouter.getInstance().build("/tab/main").navigation();
        Intent started = SocialLogin.awaitStarted();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
