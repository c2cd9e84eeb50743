/*
 * Opens the app's main screen by its ARouter route and checks the hall list fragment inside
 * HallHomeFragment. Accounts are created with SocialLogin.user, the list is read from the hall
 * fragment's adapter data, and every UI step waits with SocialLogin.await because loading is
 * asynchronous. The tests cover the women listed, a say-hello that marks her row and reaches the
 * backend, and an age filter that reloads the list. The long link is stopped after each test, and
 * the filter switch preference is reset in a finally block so later tests see it off.
 */
package app.config.hall;

import static backend.SocialLogin.user;
import static backend.SocialLogin.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.privetix.R;
import com.garnevio.xiangyue.repository.source.api.HallItemModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import java.util.List;
import java.util.stream.Collectors;

import app.device.PrefStore;
import app.privetix.dialog.FemaleSelectDialog;
import app.push.comm.LuBanComm;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** The hall tab, as the main screen opens it for a logged-in man: the women of the server, and his say-hellos. */
@RunWith(RobolectricTestRunner.class)
public class HallHomeFragmentTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @After
    public void closeTheLink() {
        // Runs after each test, since each opens its own main screen and long link.
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** The main screen opened by its route: its first tab is the hall, whose first page is the recommend list. */
    private static HallFragment openHall() {
        // The route only records a started activity under Robolectric; the next started intent is
        // taken and built into the real activity.
        ARouter.getInstance().build("/tab/main").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() drives the activity to resumed so its fragments attach.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits because the hall tab and its child pages can be added after setup returns.
        SocialLogin.await(() -> page(main) != null && page(main).getView() != null);
        return page(main);
    }

    private static HallFragment page(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_HALL);
        // Returns null while the tab is missing, of another type or not yet added, so the await
        // keeps polling.
        if (!(home instanceof HallHomeFragment) || !home.isAdded()) {
            return null;
        }
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // PopularityHallFragment is itself a HallFragment and is skipped; the first other
            // HallFragment among the children is the recommend page.
            if (f instanceof HallFragment && !(f instanceof PopularityHallFragment)) {
                return (HallFragment) f;
            }
        }
        return null;
    }

    private static List<HallItemModel> users(HallFragment hall) {
        // Adapter data can hold entries other than HallItemModel, which are filtered out.
        return hall.getAdapterOf().getData().stream()
                .filter(o -> o instanceof HallItemModel).map(o -> (HallItemModel) o).collect(Collectors.toList());
    }

    private static List<String> nicks(HallFragment hall) {
        return users(hall).stream().map(u -> u.getUserInfo().nick).collect(Collectors.toList());
    }

    @Test
    public void theHallListsTheWomenForAMan() {
        // Gender 2 is the woman who must show; the two gender-1 accounts must not.
        user("13800139301", 2, "小美");
        user("13800139302", 1, "小刚");
        user("13800139303", 1, "阿强");

        HallFragment hall = openHall();

        SocialLogin.await(() -> nicks(hall).contains("小美"));
        // The men are checked only once her row has appeared, so the list has loaded.
        assertFalse(nicks(hall).contains("小刚"));
        assertFalse(nicks(hall).contains("阿强"));
    }

    @Test
    public void aSayHelloFromTheHallReachesHerAndMarksHerRow() {
        long her = user("13800139311", 2, "小丽");
        long me = user("13800139312", 1, "阿伟");
        HallFragment hall = openHall();
        SocialLogin.await(() -> nicks(hall).contains("小丽"));
        int row = nicks(hall).indexOf("小丽");
        RecyclerView list = hall.requireView().findViewById(R.id.rv_hall);

        // Waits until the RecyclerView has laid out and bound the row.
        SocialLogin.await(() -> list.findViewHolderForAdapterPosition(row) != null);
        View sayHello = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.say_hello);
        assertTrue(sayHello.isShown());
        sayHello.performClick();

        // The row's operate value changes to 2 after the say-hello; the backend then must record
        // her as greeted.
        SocialLogin.await(() -> Integer.valueOf(2).equals(users(hall).get(row).getOperate()));
        assertTrue(SocialState.greeted(me, her));
        // Idles the main looper and checks again, so a later main-thread update must not undo the
        // mark.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), users(hall).get(row).getOperate());
    }

    /** The filter (on for him by the server's switch): an age range chosen in its dialog loads the hall again with it. */
    @Test
    public void anAgeChosenInTheFilterNarrowsTheHall() {
        long young = user("13800139331", 2, "小青");
        // Birthdays 20 and 30 years back, so only the second falls in the 26-35 range chosen
        // below.
        SocialState.setBirthday(young, LocalDate.now().minusYears(20).toString());
        long older = user("13800139332", 2, "小秋");
        SocialState.setBirthday(older, LocalDate.now().minusYears(30).toString());
        user("13800139333", 1, "阿明");
        // Turns on the switch that shows the filter; the finally block turns it off again.
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.isFemaleOpenSelectAge(), true, true);
        try {
            HallFragment hall = openHall();
            SocialLogin.await(() -> nicks(hall).contains("小青") && nicks(hall).contains("小秋"));
            // The choose button lives in the parent HallHomeFragment's view, not in the list page.
            TextView choose = hall.requireParentFragment().requireView().findViewById(R.id.tv_choose);
            SocialLogin.await(() -> choose.getVisibility() == View.VISIBLE);

            choose.performClick();
            // Waits until the latest dialog is the filter dialog before reading its views.
            SocialLogin.await(() -> ShadowDialog.getLatestDialog() instanceof FemaleSelectDialog);
            Dialog filter = ShadowDialog.getLatestDialog();
            // withText finds the option by its label inside the dialog's decor view.
            SocialLogin.await(() -> withText(filter.getWindow().getDecorView(), "26-35") != null);
            withText(filter.getWindow().getDecorView(), "26-35").performClick();
            filter.findViewById(R.id.tv_female_confirm).performClick();

            // The reload keeps the 30-year-old and drops the 20-year-old.
            SocialLogin.await(() -> nicks(hall).contains("小秋") && !nicks(hall).contains("小青"));
            assertFalse(filter.isShowing());
            // The button's text changes to the have_select string once a filter is applied.
            assertEquals(hall.getString(R.string.have_select), choose.getText().toString());
        } finally {
            PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.isFemaleOpenSelectAge(), true, false);
        }
    }
}
