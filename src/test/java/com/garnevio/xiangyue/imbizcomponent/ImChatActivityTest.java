/*
 * Exercises the chat screen against the test backend, with two freshly logged-in users in each
 * test. History is seeded either by say(), which sends a text as the peer through the IM session
 * store, or by delivering a message straight into the backend. The chat login then switches to the
 * viewing user before the screen is built from an intent. Checks read the stored texts through
 * ChatState and what the view tree shows. They cover a sent text being trimmed and cleared, a
 * blank text being dropped, and a local voice file being played.
 */
package com.garnevio.xiangyue.imbizcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnevio.xiangyue.commoncomponent.connection.ConnectionManager;
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.im.api.model.params.ImVideoMessage;
import app.chat.repository.ChatRepositoryTest;
import app.im.core.ImCenter;
import app.im.core.api.model.MessageAction;
import backend.Backend;
import backend.ChatEndpoints;
import backend.ChatLogin;
import backend.ChatState;
import backend.SocialLogin;
import m.a.x.im.callback.ItemActionCallback;

/** The chat screen (/im/chat) as the app opens it for a conversation: it shows the history and sends a text. */
@RunWith(RobolectricTestRunner.class)
public class ImChatActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static MessageAction user(long uid) {
        MessageAction user = new MessageAction();
        user.uid = uid;
        return user;
    }

    /** [from] sends [text] to [to] through the IM store, as the other side's app would. */
    private static void say(long from, long to, String text) {
        // The IM centre is logged in as from before sending; the viewing user logs into chat only
        // afterwards.
        ImCenter.getInstance().login(from, user(from));
        ImVideoMessage message = new ImVideoMessage();
        message.content = text;
        message.senderInfo = user(from);
        message.receiverInfo = user(to);
        // The wait ends on onUpdate, which stores TRUE, or on onFailureWithItem, which stores the
        // reason string. onResult stores nothing, so it alone does not end the wait.
        AtomicReference<Object> done = new AtomicReference<>();
        ImCenter.getInstance().sessionStore.sendPrivateText(message, ChatRepositoryTest.Message.class,
                new ItemActionCallback<ChatRepositoryTest.Message>() {
                    @Override
                    public void onResult(ChatRepositoryTest.Message response) {
                    }

                    @Override
                    public void onFailureWithItem(int code, String reason, ChatRepositoryTest.Message entity) {
                        done.set(reason);
                    }

                    @Override
                    public void onUpdate(ChatRepositoryTest.Message response) {
                        done.set(Boolean.TRUE);
                    }
                });
        SocialLogin.await(() -> done.get() != null);
        assertEquals(Boolean.TRUE, done.get());
    }

    @Test
    public void aConversationOpensWithItsHistoryAndSendsATextThatTheListShows() {
        long me = SocialLogin.login("13700137302");
        long peer = SocialLogin.login("13700137301");
        say(peer, me, "你好, 在吗");
        // Chat is logged in as me after the peer's message is sent, and the screen then shows the
        // conversation from that side.
        ChatLogin.login("13700137302");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The conversation is opened through the jump service with the peer's uid and the title
        // Lily, which the header is checked against.
        KoinJavaComponent.get(SGJumpService.class).jumpToImChat(host, new ChatComeParams(peer, 1, "Lily", ""));
        Intent started = SocialLogin.awaitStarted();
        ImChatActivity chat = Robolectric.buildActivity(ImChatActivity.class, started).setup().get();
        View root = chat.getWindow().getDecorView();
        SocialLogin.await(() -> ChatState.shows(root, "你好, 在吗"));
        assertEquals("Lily", ((TextView) chat.findViewById(R.id.chatTitle)).getText().toString());

        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("  在的  ");
        chat.findViewById(R.id.tv_send).performClick();
        // The input was padded with spaces, but the stored text is 在的 alone, so the text is
        // trimmed before sending; the field is then emptied.
        SocialLogin.await(() -> ChatState.texts(me, peer).contains("在的"));
        SocialLogin.await(() -> ChatState.shows(root, "在的"));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_et)).getText().toString());
    }

    @Test
    public void aBlankTextIsNotSent() {
        long me = SocialLogin.login("13700137303");
        long peer = SocialLogin.login("13700137304");
        ChatLogin.login("13700137303");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("chat_params", new ChatComeParams(peer, 1, "Tom", ""));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ImChatActivity.class);
        ImChatActivity chat = Robolectric.buildActivity(ImChatActivity.class, intent).setup().get();
        // The test waits for the fragment to report its data loaded before typing, so the send tap
        // reaches a ready page.
        SocialLogin.await(() -> chat.getFragment().isDataLoaded());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("   ");
        chat.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only spaces were typed, and no text at all is stored for this pair.
        assertEquals(Collections.emptyList(), ChatState.texts(me, peer));
    }

    /** A received voice whose file is on the device plays that file when tapped. */
    @Test
    public void aReceivedVoiceWhoseFileIsHerePlaysThatFile() throws Exception {
        long me = SocialLogin.login("13700137305");
        long peer = SocialLogin.login("13700137306");
        // The temp file only needs to exist with some bytes; its path is what the message and the
        // player use.
        File voice = File.createTempFile("voice", ".aac");
        voice.deleteOnExit();
        Files.write(voice.toPath(), new byte[] {1, 2, 3});
        // The content names both a remote audio URL on the backend and the local file path. Its
        // duration of 3 is what the list shows as 3".
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        content.addProperty("audioUrl", Backend.baseUrl() + "/voice/v1.aac");
        content.addProperty("audioFile", voice.getPath());
        content.addProperty("duration", "3");
        // The message goes straight into the backend from peer to me as type 121, bypassing the IM
        // session store.
        ChatEndpoints.deliver(Backend.start(), peer, me, 121, content, System.nanoTime());
        ChatLogin.login("13700137305");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("chat_params", new ChatComeParams(peer, 1, "Ann", ""));
        intent.setClass(RuntimeEnvironment.getApplication(), ImChatActivity.class);
        ImChatActivity chat = Robolectric.buildActivity(ImChatActivity.class, intent).setup().get();
        View root = chat.getWindow().getDecorView();
        SocialLogin.await(() -> ChatState.shows(root, "3\""));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's media player needs info registered for a data source before it can prepare
        // it. Here the local path is given 3000 ms, matching the 3 second duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View bubble = root.findViewById(R.id.ll_audio);
        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test takes the bubble being selected after the tap as the sign that the local file
        // is playing.
        assertTrue(bubble.isSelected());
    }
}
