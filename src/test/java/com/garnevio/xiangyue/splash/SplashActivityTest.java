/*
 * Drives the splash screen under Robolectric against the test backend and checks where it leads:
 * the privacy consent dialog on a fresh install, agreeing, declining and reading the agreement, a
 * saved session routed to the main screen, and links passed in the launch intent routed to their
 * pages over the main screen. The tests share process-wide state, the common PrefStore and the
 * UserManager session, so each test resets it first and sets any consent or session before it
 * builds the activity. Every started activity is read through nextStarted, which idles the main
 * looper and polls the application's started-activity queue for up to 20 s. find locates dialog
 * buttons by their shown text rather than by id.
 */
package com.garnevio.xiangyue.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnevio.xiangyue.MainActivity;
import com.garnevio.xiangyue.R;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.commoncomponent.widget.tab.TabButton;
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;
import com.garnevio.xiangyue.torvaria.view.homepage.GSHomePageVMActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.common.user.UserManager;
import app.device.PrefStore;
import backend.AccountEndpoints;
import backend.Backend;
import backend.SocialLogin;
import backend.StartEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs once before any test, so a server answers every request the splash makes.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** No consent, no settings and no session yet (the common prefs outlive one test's application). */
    @Before
    public void freshInstall() {
        // With no session, agreeing to the consent leads to login rather than to the main screen.
        UserManager.INSTANCE.clearSession();
        // A false consent flag makes the splash show the consent dialog on setup.
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false, null);
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHallTabName(), false, null);
    }

    /**
     * The first launch asks for the privacy consent; agreeing keeps it and asks the server for the app settings
     * with the device's token, which land in the common prefs; with no session, login opens.
     */
    @Test
    public void firstLaunchAsksConsentAndAgreeingWithoutSessionOpensLogin() {
        // setup() runs create, start and resume, so the consent dialog is already showing when the
        // next line reads it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        assertNotNull(find(consent.getWindow().getDecorView(), splash.getString(R.string.personal_information_guide)));
        // The device-request count is taken before agreeing, so the later check of asked + 1
        // counts only the request that the agree click causes.
        int asked = devicesAsked();

        // find returns null when no view shows that text, so a renamed button fails here with a
        // NullPointerException.
        find(consent.getWindow().getDecorView(), splash.getString(R.string.agree_and_continue)).performClick();

        assertTrue(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false));
        // The expected tab name is read from the backend's own settings, so the test holds
        // whatever value the server is configured with.
        String hallTab = StartEndpoints.settings(Backend.start()).get("lobby_tab_name").getAsString();
        // The settings arrive asynchronously. Each pass idles the main looper so that posted
        // callbacks run, then sleeps 50 ms, and gives up after 20 s so the assertion below reports
        // the failure.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end
                && !hallTab.equals(PrefStore.getCommon().getString(PrefStore.PrefKeys.INSTANCE.getHallTabName(), ""))) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(hallTab, PrefStore.getCommon().getString(PrefStore.PrefKeys.INSTANCE.getHallTabName(), ""));
        // Exactly one device request came from agreeing, not zero and not a retry.
        assertEquals(asked + 1, devicesAsked());
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(GSLoginVMActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the consent given before and a saved session (a certified user with a profile), the splash opens main on its first tab. */
    @Test
    public void aSavedSessionOpensTheMainScreenOnItsFirstTab() {
        // The account record is fetched through the user id that login returns and is changed in
        // place, so the backend reports this user as certified with a nickname.
        AccountEndpoints.Account account = AccountEndpoints.account(Backend.start(), SocialLogin.login("13800138123"));
        account.nick = "小明";
        account.isCert = 1;
        // the session saved by a login after the certification
        SocialLogin.login("13800138123");
        // The consent is already given, so no dialog is shown and the splash goes straight to
        // routing.
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false, true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Main is built from the splash's own intent, so any tab choice carried in that intent is
        // honoured.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(((TabButton) main.findViewById(R.id.tab_hall)).isSelected());
        assertTrue(splash.isFinishing());
    }

    /** A link that the splash was opened with (a push's, a shared page's) opens its page over the main screen. */
    @Test
    public void aLinkOpensItsPageOverTheMainScreen() {
        // The peer logs in only to obtain a user id for the link. The helper then logs in the
        // viewer with a different number.
        long peer = SocialLogin.login("13800138125");
        Intent page = linkOpenedOverTheMainScreen("13800138124", "小刚", "xiangyue://app/user/homepage?uid=" + peer,
                GSHomePageVMActivity.class);
        // The homepage receives the peer's id from the link's uid query parameter as its "user_id"
        // extra; 0 means the extra is missing.
        assertEquals(peer, page.getLongExtra("user_id", 0));
    }

    /** A chat link whose message type is left empty (lastMsgType=) still opens that chat over the main screen. */
    @Test
    public void aChatLinkWithAnEmptyMessageTypeOpensTheChatOverTheMainScreen() {
        // The link ends in lastMsgType= with no value, which is the case under test.
        long peer = SocialLogin.login("13800138127");
        Intent page = linkOpenedOverTheMainScreen("13800138126", "小红",
                "xiangyue://app/im/chat?targetId=" + peer + "&conversationType=1&lastMsgType=", ImChatActivity.class);
        // The chat screen takes its target as a ChatComeParams serialized under "chat_params".
        assertEquals(peer, ((ChatComeParams) page.getSerializableExtra("chat_params")).getTargetId());
    }

    /** Declining closes the splash and keeps no consent, so the dialog comes back at the next launch. */
    @Test
    public void decliningClosesTheSplashWithoutConsent() {
        // With the consent flag cleared by freshInstall, setup shows the dialog again.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        find(consent.getWindow().getDecorView(), splash.getString(R.string.disagree_and_quit)).performClick();
        assertTrue(splash.isFinishing());
        // getBoolean's default of false means a missing flag also passes, so this checks only that
        // no true was written.
        assertFalse(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false));
    }

    /** Opening the user agreement from the consent (in a browser) leaves the splash and its consent open to agree to. */
    @Test
    public void readingTheAgreementKeepsTheConsentOpenToAgreeTo() throws Exception {
        // A browser activity is registered for https VIEW intents so the agreement link resolves
        // to something.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(com.garnevio.xiangyue.commoncomponent.R.id.tv_content);
        Spanned text = (Spanned) content.getText();

        // The first clickable span in the dialog text is clicked with the content view as its
        // widget, as a tap on the link would do.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        // The link is opened through a chooser intent rather than sent straight to the browser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        assertFalse(splash.isFinishing());
        assertTrue(consent.isShowing());
        find(consent.getWindow().getDecorView(), splash.getString(R.string.agree_and_continue)).performClick();
        assertTrue(PrefStore.getCommon().getBoolean(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false));
    }

    /** The page that a link opens over the main screen, when the splash is opened with it for a certified user. */
    private static Intent linkOpenedOverTheMainScreen(String phone, String nick, String url, Class<?> page) {
        // Sets up a certified user with a saved session and a given consent, the same state the
        // saved-session test builds inline.
        AccountEndpoints.Account account = AccountEndpoints.account(Backend.start(), SocialLogin.login(phone));
        account.nick = nick;
        account.isCert = 1;
        SocialLogin.login(phone);
        PrefStore.getCommon().put(PrefStore.PrefKeys.INSTANCE.getHasCheckPrivacy(), false, true);
        // The link travels as the "link_url" string extra of the splash's launch intent.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("link_url", url);

        // Only the intents the splash starts matter here, so the activity itself is not kept.
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        // Main can start other activities before the linked page, so intents are skipped until one
        // names the expected class. A null from nextStarted after 20 s ends the loop and fails the
        // assertNotNull.
        Intent opened = nextStarted();
        while (opened != null && !page.getName().equals(opened.getComponent().getClassName())) {
            opened = nextStarted();
        }
        assertNotNull(opened);
        return opened;
    }

    /** The next activity that the app starts, within 20 s. */
    private static Intent nextStarted() {
        Intent next = null;
        long end = System.currentTimeMillis() + 20_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sleep();
        }
        return next;
    }

    /**
     * Sums the per-device counts that the backend records for device requests, across all devices.
     */
    private static int devicesAsked() {
        return StartEndpoints.devices(Backend.start()).values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * A 50 ms pause between polls. An interrupt ends the pause early and sets the flag again so
     * callers can still see it.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string. contentEquals compares characters, so styled text matches too. Returns null
     * when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
