/*
 * Drives the app's main screen under Robolectric against a test backend whose JSON objects the
 * tests edit before opening the screen. Each test logs a user in with loggedIn, opens MainActivity
 * through its ARouter route with openMain, then polls with await. The polling ends once the
 * screen's asynchronous work shows in views, dialogs, the common PrefStore or the backend's own
 * records. The backend is started once for the class, and the long link is stopped after every
 * test.
 */
package com.garnevio.xiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.commoncomponent.db.Record;
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase;
import com.garnevio.xiangyue.commoncomponent.widget.tab.TabButton;
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.common.event.EventMessage;

import app.common.user.UserManager;
import app.push.comm.LuBanComm;
import app.device.PrefStore;
import app.blog.picadapter.MicroblogHomeFragment;
import app.chat.db.RecordDao;
import app.dialog.PrivacyUpdateDialog;
import app.ui.dialog.ApkVersionUpdateDialog;
import backend.AccountEndpoints;
import backend.Backend;
import backend.ChatPeer;
import backend.SocialLogin;
import backend.StartEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every test of the class; the JSON objects it hands out are edited in place, and
     * the tests rely on the screen reading those edits.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** The long link that entering the app started closes with the test (as at a logout). */
    @After
    public void closeTheLink() {
        LuBanComm.getInstance().stopWithFlag(true, null);
    }

    /** A named, certified user logged in on this device: their uid. */
    private static long loggedIn(String phone) {
        // The account record fetched next is edited directly, so the nick and the certification
        // flag are set before any screen asks for them.
        long uid = SocialLogin.login(phone);
        AccountEndpoints.Account account = AccountEndpoints.account(backend, uid);
        account.nick = "小红";
        account.isCert = 1;
        return uid;
    }

    /** Opens the main screen as the app does, by its route. */
    private static MainActivity openMain() {
        ARouter.getInstance().build("/tab/main").navigation();
        // Navigation only records the start; awaitStarted hands back that intent so the activity
        // can be built from it with its extras.
        Intent intent = SocialLogin.awaitStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's entry work has begun by the time
        // the activity is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 20 seconds. Each round drains the paused main looper so posted callbacks
     * run, then sleeps 20 ms to give background work time; the final assertTrue fails the test if
     * the condition never held.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static int exitsLeft() {
        // -1 is the default, read by the tests as no count stored yet.
        return PrefStore.getCommon().get(PrefStore.PrefKeys.INSTANCE.getHasOpenUsingExitNum(), -1);
    }

    /** Entering the app fetches the user's switches: the moments tab shows, the warnings are kept. */
    @Test
    public void theMainScreenTakesTheUsersSwitches() {
        JsonObject switches = StartEndpoints.switches(backend, loggedIn("13800138201"));
        switches.addProperty("is_show_moment_tab", true);
        switches.addProperty("popularity_tab_is_show", true);
        JsonObject warn = new JsonObject();
        // Two bounds, "3,7": the count the screen stores must fall between them.
        warn.addProperty("auto_logout", "3,7");
        warn.addProperty("re_cert", "请重新认证");
        switches.add("warn_func_val", warn);
        // Puts null under the count, so exitsLeft reads -1 until the screen writes a new one and
        // the wait below cannot pass on a stale value.
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasOpenUsingExitNum(), true, null);

        MainActivity main = openMain();

        await(() -> main.findViewById(R.id.tab_moments).getVisibility() == View.VISIBLE);
        await(() -> exitsLeft() != -1);
        // With "3,7" the test accepts any count from 3 to 7, both ends included.
        assertTrue(exitsLeft() >= 3 && exitsLeft() <= 7);
        assertTrue(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getPopularityTabIsShow(), false));
        // Set from the warnings: in the next test, with warn_func_val removed, the same flag turns
        // false.
        assertTrue(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasOpenFacecert(), false));
        // The default of true means this passes only if a false value was actually stored.
        assertFalse(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasOpenVerificationCode(), true));
    }

    /** Bounds that don't make a range ("5"), or no warnings at all, switch the auto logout off. */
    @Test
    public void warningsWithoutARangeSwitchTheAutoLogoutOff() {
        JsonObject switches = StartEndpoints.switches(backend, loggedIn("13800138202"));
        JsonObject warn = new JsonObject();
        warn.addProperty("auto_logout", "5");
        switches.add("warn_func_val", warn);
        // Seeded with 9, so waiting for 0 proves the screen overwrote the seed rather than leaving
        // it.
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasOpenUsingExitNum(), true, 9);
        MainActivity main = openMain();
        await(() -> exitsLeft() == 0);

        // Second round on the same screen: reseed both values, drop the warnings entirely and
        // fetch again by hand.
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasOpenUsingExitNum(), true, 9);
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasOpenFacecert(), true, true);
        switches.remove("warn_func_val");
        // fetchData repeats the entry fetch without reopening the screen.
        MainActivity.fetchData(main);
        await(() -> exitsLeft() == 0);
        // With no warnings, face certification is switched off as well.
        assertFalse(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasOpenFacecert(), true));
    }

    /** The app-wide events that a test hears. */
    public static final class Events {
        /**
         * Copy-on-write because EventBus delivers on the posting thread by default, which need not
         * be the thread that reads the list.
         */
        final List<String> tags = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventMessage event) {
            tags.add(event.getTag());
        }
    }

    /** A tap on another tab selects it; a tap on the tab showing sends its page back to the top. */
    @Test
    public void tabTapsSelectOrGoBackToTheTop() {
        loggedIn("13800138206");
        MainActivity main = openMain();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            main.findViewById(R.id.tab_message).performClick();
            assertTrue(main.findViewById(R.id.tab_message).isSelected());
            assertFalse(main.findViewById(R.id.tab_hall).isSelected());
            assertFalse(events.tags.contains("HALL_SCROLL_TO_TOP"));

            ((TabButton) main.findViewById(R.id.tab_hall)).performClick();
            // The click just above moves the selection from message to hall; this second tap on
            // the shown tab must post HALL_SCROLL_TO_TOP, so the count below is exactly 1.
            main.findViewById(R.id.tab_hall).performClick();
            assertTrue(main.findViewById(R.id.tab_hall).isSelected());
            assertEquals(1, events.tags.stream().filter("HALL_SCROLL_TO_TOP"::equals).count());

            // The moments tab appears only once the entry fetch of the switches has landed.
            await(() -> main.findViewById(R.id.tab_moments).getVisibility() == View.VISIBLE);
            main.findViewById(R.id.tab_moments).performClick();
            // Runs the pending fragment transaction so the page can be found by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MOMENTS) instanceof MicroblogHomeFragment);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.PAGE_MOMENTS).isVisible());
        } finally {
            // The default bus outlives the test; unregistering keeps this subscriber from
            // collecting events in later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    /** A new version of the privacy policy asks again on the main screen; agreeing keeps it and closes the ask. */
    @Test
    public void aNewPrivacyPolicyAsksAgainUntilAgreed() {
        long uid = loggedIn("13800138204");
        // Records that the user agreed to the current version (say 3); the next lines raise the
        // server's version to 4, so only the new one is unagreed.
        StartEndpoints.agreedPrivacy(backend).put(uid, StartEndpoints.privacy(backend).get("version").getAsLong());
        long version = StartEndpoints.privacy(backend).get("version").getAsLong() + 1;
        StartEndpoints.privacy(backend).addProperty("version", version);

        openMain();

        await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvPositive).performClick();
        await(() -> !ask.isShowing());
        // Agreeing stores the new version, 4 in that example, against the uid on the server side.
        assertEquals(Long.valueOf(version), StartEndpoints.agreedPrivacy(backend).get(uid));
    }

    /**
     * A release newer than the app, to be taken (mode 1): the main screen asks for it with the server's texts, and the
     * ask can't be put away.
     */
    @Test
    public void aNewerForcedReleaseIsAskedFor() {
        loggedIn("13800138205");
        JsonObject release = AccountEndpoints.release(backend);
        release.addProperty("version", "9.0.0");
        release.addProperty("mode", 1);
        release.addProperty("desc_html", "修复了一些问题");
        release.addProperty("confirmdesc", "立即更新");
        release.addProperty("url", "https://download.example/xiangyue-9.0.0.apk");
        try {
            openMain();

            await(() -> ShadowDialog.getLatestDialog() instanceof ApkVersionUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("修复了一些问题", ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
            assertEquals("立即更新", ((TextView) ask.findViewById(R.id.tvPositive)).getText().toString());
            // Not cancelable, so back and outside taps cannot dismiss the forced update.
            assertFalse(shadowOf(ask).isCancelable());
        } finally {
            // The release object stays with the backend, so the newer version is taken out again;
            // otherwise later tests would be asked to update too.
            release.remove("version");
        }
    }

    /** A request that finds the login gone (it was dropped meanwhile) takes the main screen back to login. */
    @Test
    public void aLostLoginLeadsBackToLogin() {
        loggedIn("13800138203");
        MainActivity main = openMain();
        // Drops the local session after the screen is open, so the next request runs without a
        // valid login.
        UserManager.INSTANCE.clearSession();

        MainActivity.fetchData(main);

        // A one-slot array, because the lambda cannot assign a local; it carries the matching
        // intent out of the wait.
        Intent[] next = new Intent[1];
        await(() -> {
            // getNextStartedActivity consumes started intents one by one, so each round skips
            // earlier unrelated starts until the login page turns up.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && GSLoginVMActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertNotNull(next[0]);
    }

    /** The message tab shows the unread messages that the user's conversations hold on the server. */
    @Test
    public void theMessageTabCountsTheUnreadMessages() throws Exception {
        long peer = SocialLogin.login("13800138213");
        // Logged in last, so the session on this device belongs to the receiver, not to the peer.
        long uid = loggedIn("13800138214");
        ChatPeer.sendText(peer, uid, "在吗");
        ChatPeer.sendText(peer, uid, "你好");

        MainActivity main = openMain();

        TextView tab = main.findViewById(R.id.tab_message);
        // Two messages were sent, so the tab text must equal the unread format filled with 2.
        await(() -> main.getString(R.string.main_tab_message_unread, 2).equals(tab.getText().toString()));
    }

    /** Opening the main screen drops the voice messages' play states older than 30 days and keeps the newer ones. */
    @Test
    public void theMainScreenDropsVoiceStatesOlderThanThirtyDays() {
        loggedIn("13800138215");
        RecordDao records = RomanAppDatabase.getInstance().audioRecordDao();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        Record old = new Record();
        old.setMessageId("voice-31-days");
        // 31 days back is past the 30-day limit; the 1-day record below is well inside it.
        old.setCreateTime(System.currentTimeMillis() - 31 * day);
        records.insert(old);
        Record recent = new Record();
        recent.setMessageId("voice-1-day");
        recent.setCreateTime(System.currentTimeMillis() - day);
        records.insert(recent);

        openMain();

        // Waits for the old record to disappear, then checks the newer one was left in place.
        await(() -> records.findByMessageId("voice-31-days") == null);
        assertNotNull(records.findByMessageId("voice-1-day"));
    }
}
