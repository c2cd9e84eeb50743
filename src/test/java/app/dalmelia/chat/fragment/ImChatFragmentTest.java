/*
 * Runs the chat screen against the local Backend. Each test logs in a peer with SocialLogin and
 * the user with ChatLogin, seeds backend state, opens ImChatActivity through its start helper, and
 * drives its views and dialogs. Results arrive asynchronously, so the test polls with
 * SocialLogin.await, checking backend state (ChatState, VideoState, ChatPeer) or the chat
 * fragment's adapter. RecyclerViews and the banner pager are measured and laid out by hand at
 * fixed sizes before rows are clicked; without a layout they have no child views. open clears
 * queued start intents, so the chat's intent is the next one taken.
 */
package app.dalmelia.chat.fragment;

import static backend.SocialLogin.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.list.message.model.audio.AudioMessage;
import app.chat.list.message.model.gift.GiftMessageData;
import app.gift.wall.GiftPagerAdapter;
import app.im.dialog.CommonMsgDialog;

import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout;
import com.garnevio.xiangyue.gslogincomponent.view.GSBindPhoneVMActivity;
import com.garnevio.xiangyue.imbizcomponent.R;
import com.garnevio.xiangyue.imbizcomponent.activity.OnlineFirstChatActivity;
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatTextModel;
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel;
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton;
import com.garnevio.xiangyue.torvaria.view.homepage.GSHomePageVMActivity;
import com.google.gson.JsonObject;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;
import com.netease.htprotect.HTProtect;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.AccountEndpoints;
import backend.Backend;
import backend.FinanceEndpoints;
import backend.ChatLogin;
import backend.ChatPeer;
import backend.ChatState;
import backend.SocialLogin;
import backend.SocialState;
import backend.VideoState;

/**
 * The chat screen: its anti-cheat token, uploaded for the "im" scene as the screen opens; its floating banner; the
 * bind page a user without a phone is sent to; a picture of the user's chat pictures, sent from the photo sheet; a gift
 * of the gift panel; a common phrase of the phrases sheet; a voice recorded while the button is held, uploaded and sent,
 * which the peer's device loads; the peer's replies, at once and on reopening, in time order; the peer's portrait,
 * which opens his homepage.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatFragmentTest {

    @BeforeClass
    public static void startBackend() {
        // Runs before the tests, so every login and endpoint below has a backend to reach.
        Backend.start();
    }

    @Test
    public void openingAChatUploadsTheDevicesAntiCheatToken() {
        // Each test uses its own pair of phone numbers, so accounts and their chats stay apart on
        // the shared backend.
        long peer = SocialLogin.login("13700137322");
        long me = ChatLogin.login("13700137321");
        Application app = RuntimeEnvironment.getApplication();
        // start records an intent carrying the ChatComeParams, and the next line builds the
        // activity from that exact intent.
        ImChatActivity.Companion.start(app, new ChatComeParams(peer, 1, "Lily", ""), 0);
        Robolectric.buildActivity(ImChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The token upload happens after the screen opens, so the test polls the backend until it
        // holds one for the user.
        SocialLogin.await(() -> ChatState.token(me) != null);
        // The stored value is the scene name, a colon, then the token the anti-cheat SDK returns
        // for a 3000 ms wait and this business id.
        assertEquals("im:" + HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token, ChatState.token(me));
    }

    /** Opens the chat with [peer] as the app does, and gives the chat page once it is shown. */
    private static ImChatActivity openChat(long peer) {
        // get gives the activity after setup has taken it through create, start, resume and
        // visible.
        return open(peer).get();
    }

    private static ActivityController<ImChatActivity> open(long peer) {
        Application app = RuntimeEnvironment.getApplication();
        // what the main screen started meanwhile stays out of the way
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ImChatActivity.Companion.start(app, new ChatComeParams(peer, 1, "Lily", ""), 0);
        return Robolectric.buildActivity(ImChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The view of [id] in a window shown over the screens (a popup), or null. */
    private static View inPopup(int id) {
        // Searches the root of each window the global window manager holds, popups included. It
        // returns the first shown match; a hidden view counts as absent, so await keeps polling on
        // null.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChatsBannerFloatsOverItAndOpensItsLink() {
        JsonObject banner = new JsonObject();
        banner.addProperty("banner_url", "");
        // With an empty banner_url the item needs no image; the jump_url and jump_type are what a
        // click must follow to OnlineFirstChatActivity.
        banner.addProperty("jump_url", "xiangyue://app/im/onlie_first_chat");
        banner.addProperty("jump_type", 3);
        // Banners are seeded before the logins and the opening, so the chat screen's banner
        // request finds this one.
        FinanceEndpoints.state(Backend.start()).banners.put(8, List.of(banner));
        long peer = SocialLogin.login("13700137332");
        ChatLogin.login("13700137331");

        openChat(peer);
        SocialLogin.await(() -> inPopup(R.id.im_banner) != null);
        ViewPager pages = GaiaBannerLayout.getViewPager((GaiaBannerLayout) inPopup(R.id.im_banner));
        // Without a measure and layout at a fixed 200 by 240 the pager has no child at index 0 to
        // click.
        pages.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 200, 240);
        pages.getChildAt(0).performClick();
        // awaitStarted polls until an activity start is recorded and returns its intent.
        assertEquals(OnlineFirstChatActivity.class.getName(), SocialLogin.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutPhoneIsAskedToBindOneAndSentToTheBindPage() {
        long peer = SocialLogin.login("13700137342");
        long me = ChatLogin.login("13700137341");
        // The phone is cleared and the same number logs in again, so the session the app holds is
        // for an account without a phone.
        AccountEndpoints.account(Backend.start(), me).phone = null;
        ChatLogin.login("13700137341");

        ImChatActivity chat = openChat(peer);
        // Sending before the chat data has loaded could act on a half-built page, so the test
        // waits for isDataLoaded.
        SocialLogin.await(() -> chatPage(chat).isDataLoaded());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        // Idling shows the dialog the send posts, so getLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(true, ChatState.shows(ask, chat.getString(R.string.please_bind_phone)));
        withText(ask, "去绑定").performClick();
        // the bind page opens (the main screen of the second login may still come first)
        SocialLogin.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && GSBindPhoneVMActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aPictureChosenInThePhotoSheetIsSentAsItsAddress() {
        long peer = SocialLogin.login("13700137352");
        long me = ChatLogin.login("13700137351");
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // addChatPic stores the JPEG among the user's chat pictures and returns its address, which
        // the sent text must contain.
        String url = SocialState.addChatPic(me, jpeg.toByteArray());

        ImChatActivity chat = openChat(peer);
        SocialLogin.await(() -> chatPage(chat).isDataLoaded());
        chat.findViewById(R.id.iv_pic).performClick();
        SocialLogin.await(() -> ShadowDialog.getLatestDialog() instanceof ChatPicSheet);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView album = sheet.findViewById(R.id.rv_album);
        // findViewHolderForAdapterPosition returns null for rows never laid out, so the album is
        // measured and laid out at 1080 by 1920 first.
        album.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        album.layout(0, 0, 1080, 1920);
        album.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_select).performClick(); // camera, setting, then the pictures
        sheet.findViewById(R.id.tv_send).performClick();
        // The picture is sent as text holding its address, read from the backend's record of the
        // user's texts to the peer.
        SocialLogin.await(() -> ChatState.texts(me, peer).contains(url));
    }

    @Test
    public void aGiftChosenInThePanelIsPaidForAndShowsInTheChat() {
        long peer = SocialLogin.login("13700137362");
        long me = ChatLogin.login("13700137361");
        // The starting gold is read so the check below does not depend on the account's balance.
        int gold = VideoState.gold(me);

        ImChatActivity chat = openChat(peer);
        SocialLogin.await(() -> chatPage(chat).isDataLoaded());
        chat.findViewById(R.id.tv_gift).performClick();
        SocialLogin.await(() -> ShadowDialog.getLatestDialog() instanceof GiftPanelDialog);
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewPager pages = panel.findViewById(R.id.viewpager);
        // The adapter's first view is the grid of the panel's first page, where the wall's gifts
        // sit.
        GridView grid = (GridView) ((GiftPagerAdapter) pages.getAdapter()).views.get(0);
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1)); // the wall's second gift, 50 gold
        panel.findViewById(R.id.tv_send).performClick();
        // The balance must drop by exactly 50, for example from 1000 to 950, which shows the
        // server charged the gift.
        SocialLogin.await(() -> VideoState.gold(me) == gold - 50);
        // The last row must be a gift with a positive msgId; a gift row without one fails the
        // check.
        SocialLogin.await(() -> {
            Object last = ImChatFragment.getAdapter(chatPage(chat)).getLastMessage();
            return last instanceof GiftMessageData && ((GiftMessageData) last).msgId > 0;
        });
        assertEquals("爱心", ((GiftMessageData) ImChatFragment.getAdapter(chatPage(chat)).getLastMessage()).getName());
    }

    @Test
    public void aCommonPhraseTappedInItsSheetIsSent() {
        long peer = SocialLogin.login("13700137372");
        long me = ChatLogin.login("13700137371");
        // Seeds the user's phrase on the backend, so the phrases sheet lists it first.
        ChatState.greeting(me, "晚上好，在忙吗");

        ImChatActivity chat = openChat(peer);
        SocialLogin.await(() -> chatPage(chat).isDataLoaded());
        chat.findViewById(R.id.tv_common_words).performClick();
        SocialLogin.await(() -> ShadowDialog.getLatestDialog() instanceof CommonMsgDialog);
        RecyclerView phrases = ShadowDialog.getLatestDialog().findViewById(R.id.rv_common);
        phrases.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        phrases.layout(0, 0, 1080, 1920);
        // Taps the phrase row of position 0, after the layout above has created its holder.
        phrases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_common_msg).performClick();
        SocialLogin.await(() -> ChatState.texts(me, peer).contains("晚上好，在忙吗"));
    }

    @Test
    public void aHeldVoiceIsRecordedUploadedAndSentWithItsAddress() throws Exception {
        long peer = SocialLogin.login("13700137382");
        long me = ChatLogin.login("13700137381");

        ImChatActivity chat = openChat(peer);
        SocialLogin.await(() -> chatPage(chat).isDataLoaded());
        chat.findViewById(R.id.iv_voice).performClick();
        AudioRecorderButton hold = chat.findViewById(R.id.voice_input_button);
        long down = SystemClock.uptimeMillis();
        // The down event followed by a long click starts the hold-to-record gesture.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hold.performLongClick();
        // the microphone's take (the host's recorder writes none)
        Files.write(Paths.get(AudioRecorderButton.getAudioRecorder(hold).getCurrentFilePath()), new byte[]{1, 2, 3, 4});
        // The up event is sent only once the button's record time reaches 1.5, so the release ends
        // a recording at least that long.
        SocialLogin.await(() -> AudioRecorderButton.getRecordTime(hold) >= 1.5f);
        // The up event keeps the press's down time, so both events form one gesture.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        SocialLogin.await(() -> {
            Object last = ImChatFragment.getAdapter(chatPage(chat)).getLastMessage();
            return last instanceof AudioMessage && ((AudioMessage) last).msgId > 0;
        });
        AudioMessage sent = (AudioMessage) ImChatFragment.getAdapter(chatPage(chat)).getLastMessage();
        String url = sent.audioUrl;
        // The peer sees exactly one unread message, the voice.
        assertEquals(1, ChatPeer.unread(peer, me));
        // the peer's own device loads it as a voice (121) of that address, which gives the recorded bytes back
        JsonObject heard = ChatPeer.received(peer, me).get(0).getAsJsonObject();
        assertEquals(121, heard.get("content_type").getAsInt());
        // the sent row took the server's answer: its message id and time
        assertEquals(heard.get("msg_id").getAsLong(), sent.msgId);
        assertEquals(heard.get("create_time").getAsLong(), sent.createTime);
        assertEquals(url, heard.getAsJsonObject("content").get("audioUrl").getAsString());
        // The address is fetched from the backend and must return exactly the four bytes written
        // above.
        try (InputStream take = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, take.readAllBytes());
        }
    }

    /** The texts of the chat's rows, top to bottom. */
    private static List<String> shownTexts(ImChatActivity chat) {
        // Only text rows are collected; rows of other types, such as time labels, are skipped, so
        // lists compare by text alone.
        List<String> texts = new ArrayList<>();
        for (Object row : ImChatFragment.getAdapter(chatPage(chat)).getItems()) {
            if (row instanceof BaseImChatTextModel) {
                texts.add(((BaseImChatTextModel) row).text);
            }
        }
        return texts;
    }

    @Test
    public void aPeersRepliesShowAtOnceAndOnReopeningInTimeOrder() throws Exception {
        long peer = SocialLogin.login("13700137392");
        long me = ChatLogin.login("13700137391");

        // The controller is kept so the first screen can be destroyed before the chat is reopened.
        ActivityController<ImChatActivity> first = open(peer);
        SocialLogin.await(() -> chatPage(first.get()).isDataLoaded());
        ((EditText) first.get().findViewById(R.id.chat_input_et)).setText("在吗");
        first.get().findViewById(R.id.tv_send).performClick();
        SocialLogin.await(() -> {
            BaseMessageModel sent = ImChatFragment.getAdapter(chatPage(first.get())).getLastMessage();
            // The peer's reply is sent only after the last row's localId becomes 0, so 在吗 comes
            // before 在的 in time.
            return sent != null && sent.localId == 0;
        });
        ChatPeer.sendText(peer, me, "在的");
        SocialLogin.await(() -> shownTexts(first.get()).equals(List.of("在吗", "在的")));
        // Destroying the first screen means the reopening must build the conversation anew.
        first.pause().stop().destroy();

        // Sent while no chat screen is open, so this text can reach the new screen only through
        // its load on opening.
        ChatPeer.sendText(peer, me, "晚上见");
        ImChatActivity again = openChat(peer);
        // The reopened chat must show all three texts, older ones first, the same as the live
        // view.
        SocialLogin.await(() -> shownTexts(again).equals(List.of("在吗", "在的", "晚上见")));
    }

    @Test
    public void thePeersPortraitOpensHisHomepage() throws Exception {
        long peer = SocialLogin.login("13700137394");
        long me = ChatLogin.login("13700137393");
        // The peer speaks first, so the chat has a row from the peer carrying his portrait.
        ChatPeer.sendText(peer, me, "看看我");

        ImChatActivity chat = openChat(peer);
        SocialLogin.await(() -> shownTexts(chat).contains("看看我"));
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The last row is the peer's message, whose portrait is the one clicked.
        int last = rows.getAdapter().getItemCount() - 1;
        rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.portraitView).performClick();
        Intent home = SocialLogin.awaitStarted();
        assertEquals(GSHomePageVMActivity.class.getName(), home.getComponent().getClassName());
        // The homepage must open for the peer; 0 is only the default when the extra is missing.
        assertEquals(peer, home.getLongExtra("user_id", 0));
    }

    private static ImChatFragment chatPage(ImChatActivity chat) {
        // The chat page is the fragment in fragment_container, on which the tests call
        // isDataLoaded and getAdapter.
        return (ImChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
