/*
 * Checks the black list reached from the settings screen: one user is put on the current user's
 * black list in the backend, the settings item opens the list, the row shows that user's nickname,
 * and its remove button empties both the list and the backend's record. Screens are reached
 * through ARouter and the intents that SocialLogin.awaitStarted collects, then built by
 * Robolectric.
 */
package com.garnevio.xiangyue.torvaria.view.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** The black list, opened from the settings: it lists the black-listed users and takes one off. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /**
     * Kept so that account records can be looked up without starting the backend again.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }


    @Test
    public void aBlackListedUserIsListedAndRemoved() {
        // The blocked user logs in first only to get an id and a nickname. The second login is the
        // one whose black list is read.
        long other = SocialLogin.login("13900139401");
        AccountEndpoints.account(backend, other).nick = "小黑";
        long me = SocialLogin.login("13900139402");
        SocialState.black(me).add(other);
        ARouter.getInstance().build("/setting/setting").navigation();
        // ARouter starts the settings screen through the application, and awaitStarted hands back
        // that intent to build it from.
        GSSettingVMActivity settings = Robolectric.buildActivity(GSSettingVMActivity.class, SocialLogin.awaitStarted()).setup().get();

        settings.findViewById(R.id.user_5).performClick();
        Intent started = SocialLogin.awaitStarted();
        assertEquals(BlackListActivity.class.getName(), started.getComponent().getClassName());
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class, started).setup().get();
        RecyclerView list = blackList.findViewById(R.id.rv_black_list);
        // The list loads asynchronously, so the test waits for the one row before using it.
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 1);
        // No frames are drawn here, so the list is measured and laid out by hand. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小黑", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_remove).performClick();
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 0);
        // The removal is checked on the backend's own state as well as on the list.
        assertTrue(SocialState.black(me).isEmpty());
    }
}
