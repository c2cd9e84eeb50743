/*
 * Walks a woman whose real-person certification is not yet passed from the hall list to the
 * greetings settings. The backend is seeded so she falls under a real-name area with a person
 * image, then the main screen opens and her tap on a man's hall row should raise AuthTipsDialog.
 * Its positive button leads to CommonMsgListActivity titled as the say-hi settings. The page and
 * row helpers return null and -1 until the hall is ready, so the test can poll them.
 */
package com.garnevio.xiangyue.torvaria.view.msg;

import static backend.SocialLogin.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.repository.source.api.HallItemModel;
import com.garnevio.xiangyue.torvaria.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.hall.HallFragment;
import app.config.hall.HallHomeFragment;
import app.push.comm.LuBanComm;
import app.ui.dialog.AuthTipsDialog;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;
import backend.StartEndpoints;

/** The say-hi settings (/user/say_hi_setting): a woman whose real-person certification is in review, tapping a man in the hall, is sent to set her greetings. */
@RunWith(RobolectricTestRunner.class)
public class SayHiSettingPathReplaceTest {

    /**
     * Started once for the class and shared, because StartEndpoints and AccountEndpoints edit it
     * directly.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /**
     * Returns the first HallFragment with a view inside the hall tab's HomeFragment, or null while
     * that tab is missing, not of the expected type, or not added.
     */
    private static HallFragment page(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_HALL);
        if (!(home instanceof HallHomeFragment) || !home.isAdded()) {
            return null;
        }
        // The hall list lives in a child fragment, so the search runs over the home fragment's
        // child fragment manager.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HallFragment && f.getView() != null) {
                return (HallFragment) f;
            }
        }
        return null;
    }

    /**
     * The adapter data mixes types, so only HallItemModel entries are compared by nick; it returns
     * -1 when no row matches.
     */
    private static int row(HallFragment hall, String nick) {
        java.util.List<Object> data = hall.getAdapterOf().getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof HallItemModel && nick.equals(((HallItemModel) data.get(i)).getUserInfo().nick)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aWomanInReviewIsSentFromTheHallToHerGreetings() {
        // Two accounts are created with different second arguments and the nicks used to find and
        // check rows; the later one is the logged-in account.
        user("13700137081", 1, "阿伟");
        long her = user("13700137082", 2, "小丽");
        // Her place is added to the real-name areas and she has a person image, which sets up the
        // case where certification matters.
        StartEndpoints.realNameAreas(backend).add("杭州");
        SocialState.setPlace(her, "杭州");
        SocialState.setPersonImage(her, "http://localhost/person.jpg");
        AccountEndpoints.account(backend, her).isCert = 0; // her real person is in review, not passed yet

        ARouter.getInstance().build("/tab/main").navigation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SocialLogin.awaitStarted()).setup().get();
        // Both the hall page and the target row must exist before the row index means anything.
        SocialLogin.await(() -> page(main) != null && row(page(main), "阿伟") >= 0);
        HallFragment hall = page(main);
        RecyclerView list = hall.requireView().findViewById(R.id.rv_hall);
        // The adapter position has a view holder only after the row is bound and laid out.
        SocialLogin.await(() -> list.findViewHolderForAdapterPosition(row(hall, "阿伟")) != null);

        list.findViewHolderForAdapterPosition(row(hall, "阿伟")).itemView.performClick();
        // The tap is expected to raise the certification tips dialog rather than open a profile.
        SocialLogin.await(() -> ShadowDialog.getLatestDialog() instanceof AuthTipsDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("可先设置打招呼语，快速找到TA", ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
        tips.findViewById(R.id.tvPositive).performClick();

        // The positive button's navigation starts CommonMsgListActivity, opened here with the
        // say-hi settings title.
        Intent started = SocialLogin.awaitStarted();
        assertEquals(CommonMsgListActivity.class.getName(), started.getComponent().getClassName());
        CommonMsgListActivity page = Robolectric.buildActivity(CommonMsgListActivity.class, started).setup().get();
        assertEquals("打招呼设置", ((TextView) page.findViewById(R.id.include_tv_title)).getText().toString());
        // The tips dialog is closed once it has redirected.
        assertTrue(!tips.isShowing());
        // The long link is stopped so later tests in the run start without this account's session.
        LuBanComm.getInstance().stopWithFlag(true, null);
    }
}
