/*
 * Checks that the city switch on the account page round-trips. It starts off, a tap stores it on
 * the device, a freshly opened page shows it on, and a second tap turns it off on the server.
 */
package com.garnevio.xiangyue.checkUpdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.PrefStore;
import backend.Backend;
import backend.SocialLogin;
import backend.StartEndpoints;

/** The account page (/setting/account_bind): its "展示所在城市" switch is kept by the server and across a reopen. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest {

    /**
     * Each call builds a new activity from the route's intent, so a reopen shows the stored state
     * rather than the old view's.
     */
    private static CompoundButton openCitySwitch() {
        ARouter.getInstance().build("/setting/account_bind").navigation();
        return Robolectric.buildActivity(AccountBindingActivity.class, SocialLogin.awaitStarted()).setup().get()
                .findViewById(R.id.sb_city);
    }

    @Test
    public void theCitySwitchIsKept() {
        long uid = SocialLogin.login("13900139701");
        CompoundButton city = openCitySwitch();
        assertFalse(city.isChecked());

        city.performClick();
        SocialLogin.await(() -> PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getOpenCityVisible(), false));
        CompoundButton reopened = openCitySwitch();
        assertTrue(reopened.isChecked());

        reopened.performClick();
        // Backend.start() is called here to reach this uid's switches; the wait passes once
        // city_visible is false there.
        SocialLogin.await(() -> !StartEndpoints.switches(Backend.start(), uid).get("city_visible").getAsBoolean());
    }
}
