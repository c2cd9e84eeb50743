/*
 * Drives the user homepage from a second account's view, with profile, album, moments and the
 * photo list, and then from the owner's own view under an edit ban. Each test seeds the backend
 * through SocialLogin and SocialState, starts the page through the jump service, and builds the
 * activity from the intent that SocialLogin.awaitStarted returns. The page loads asynchronously,
 * so every check follows a SocialLogin.await poll. The moments helpers lay the window out on each
 * call, so the RecyclerView has child views to count and click.
 */
package com.garnevio.xiangyue.torvaria.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.device.PrefStore;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;
import backend.StartEndpoints;

/** The homepage (/user/homepage): another user's name, declaration, album and moments, the album opening the photo list; the user's own page refuses a flagged account's edit. */
@RunWith(RobolectricTestRunner.class)
public class GSHomePageVMActivityTest {

    /**
     * Reads the text of the TextView with the given id under root; it fails with a cast error if
     * the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page's moments list, laid out on a 1080x1920 window; null until its tab is made. */
    private static RecyclerView moments(GSHomePageVMActivity page) {
        // Each call measures and lays out the whole decor view at an exact 1080x1920 size, so
        // recycler children exist without a real screen. This is why polling through it also keeps
        // the album laid out.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Tab index 1 holds the moments list; it returns null while the fragment list has fewer
        // than two entries or that tab has no view yet.
        return page.getMFragments().size() < 2 || page.getMFragments().get(1).getView() == null ? null
                : page.getMFragments().get(1).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Gives -1 while the list or its adapter is missing, so an await on an exact count keeps
     * polling until the data arrives.
     */
    private static int momentCount(GSHomePageVMActivity page) {
        RecyclerView moments = moments(page);
        return moments == null || moments.getAdapter() == null ? -1 : moments.getAdapter().getItemCount();
    }

    @Test
    public void anotherUsersPageShowsTheirProfileAlbumAndMoments() {
        // The first login is the page owner, whose nick, sign, album, moment and birthday are
        // seeded before a second account logs in.
        long owner = SocialLogin.login("13700137091");
        AccountEndpoints.account(Backend.start(), owner).nick = "晴天";
        SocialState.profile(owner).addProperty("sign", "周末去爬山");
        // Three album entries, one of them blank; the assertion below expects the album adapter to
        // hold two items.
        JsonArray photos = new JsonArray();
        photos.add("http://127.0.0.1/a.jpg");
        photos.add("");
        photos.add("http://127.0.0.1/c.jpg");
        SocialState.profile(owner).add("photo", photos);
        SocialState.addMoment(owner, "今天的晚霞很美");
        // A birthday 25 years before today gives the age label "25岁" checked below.
        SocialState.setBirthday(owner, java.time.LocalDate.now().minusYears(25).toString());
        // Logging in a second account makes the page a view of someone else's profile.
        SocialLogin.login("13700137092");

        KoinJavaComponent.get(SGJumpService.class).jumpToHomePage(owner);
        // The jump goes through routing, so the activity is built from the intent that
        // awaitStarted returns rather than from a new Intent.
        GSHomePageVMActivity page = Robolectric.buildActivity(GSHomePageVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        SocialLogin.await(() -> "晴天".equals(text(page.getWindow().getDecorView(), R.id.user_tv_name)));
        assertEquals("ID:" + owner, text(page.getWindow().getDecorView(), R.id.user_tv_id));

        View root = page.getWindow().getDecorView();
        // Polling momentCount also lays out the window, which the isShown checks and the album
        // click below rely on.
        SocialLogin.await(() -> momentCount(page) == 1);
        // the profile header shows above the tabs, the compact top bar only once it is scrolled away
        assertTrue(page.findViewById(R.id.user_tv_name).isShown());
        assertTrue(page.findViewById(R.id.tv_user_age).isShown());
        assertEquals("25岁", text(root, R.id.tv_user_age));
        // The compact top bar is hidden while the header is on screen.
        assertFalse(page.findViewById(R.id.cl_head).isShown());
        // Tab index 0 is the info tab, which holds the declaration and the album.
        View info = page.getMFragments().get(0).requireView();
        assertEquals("周末去爬山", text(info, R.id.tv_jiaoyouxuanyan_content));
        RecyclerView album = info.findViewById(R.id.rv_personal_photo_album);
        // Two items from the three seeded entries.
        assertEquals(2, album.getAdapter().getItemCount());

        // a tap on the album's second picture opens the photo list (/user/photolistview) there
        album.getChildAt(1).performClick();
        GSPhotoListActivity photoList = Robolectric.buildActivity(GSPhotoListActivity.class, SocialLogin.awaitStarted()).setup().get();
        assertEquals("2/2", ((TextView) photoList.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDragAtTheEndOfTheMomentsAddsTheNextPageOnce() throws Exception {
        long owner = SocialLogin.login("13700137097");
        // Twelve moments against a page size of 10 gives one full first page and a second page of
        // 2.
        for (int i = 0; i < 12; i++) { // a page is 10
            SocialState.addMoment(owner, "动态" + i);
        }
        SocialLogin.login("13700137098");

        KoinJavaComponent.get(SGJumpService.class).jumpToHomePage(owner);
        GSHomePageVMActivity page = Robolectric.buildActivity(GSHomePageVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        // Only the first page of 10 is loaded before the drag.
        SocialLogin.await(() -> momentCount(page) == 10);
        RecyclerView moments = moments(page);
        moments.scrollToPosition(9);
        // The call is made again to re-run layout after the scroll, so the last row is actually
        // placed.
        moments(page); // laid out at its end
        // a drag at the end of the list gives these states before the next page arrives
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE}) {
            setScrollState.invoke(moments, state);
        }
        // A fixed two-second wait leaves room for a duplicate second-page request to land before
        // counting.
        long answered = System.currentTimeMillis() + 2_000;
        SocialLogin.await(() -> System.currentTimeMillis() > answered);

        // 10 + 2 = 12; a second page appended twice would give 14.
        assertEquals("each moment listed once", 12, momentCount(page));
    }

    @Test
    public void aFlaggedAccountsSecondEditButtonOpensNoEditor() {
        long me = SocialLogin.login("13700137099");
        // The edit-ban switch is set on the backend before the main screen fetches its start
        // switches.
        StartEndpoints.switches(Backend.start(), me).addProperty("is_prohibit_edit_information", true);
        ARouter.getInstance().build("/tab/main").navigation();
        Robolectric.buildActivity(MainActivity.class, SocialLogin.awaitStarted()).setup();
        // Waiting for the switch to reach PrefStore ensures the homepage reads the ban when it
        // opens.
        SocialLogin.await(() -> PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.IS_PROHIBIT_EDIT_INFORMATION, false));

        KoinJavaComponent.get(SGJumpService.class).jumpToHomePage(me);
        GSHomePageVMActivity page = Robolectric.buildActivity(GSHomePageVMActivity.class, SocialLogin.awaitStarted()).setup().get();
        // The page shows tv_hide_edit on the user's own page.
        SocialLogin.await(() -> page.findViewById(R.id.tv_hide_edit).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_hide_edit).performClick();

        assertEquals("该账号存在异常，暂时无法进行操作，如有疑问请联系客服", ShadowToast.getTextOfLatestToast());
        // The refused tap must show the toast and start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
