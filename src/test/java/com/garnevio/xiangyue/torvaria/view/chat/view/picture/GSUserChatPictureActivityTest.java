/*
 * Checks the chat picture screen end to end. From a chat with a peer, the photo sheet's second
 * album entry opens the screen, which starts empty. Adding goes through the choice sheet and the
 * media picker, whose result listener is called directly with a generated JPEG; the upload lands
 * in the backend's chat media for the user. Deleting goes through the photo preview, whose result
 * intent is passed back to the screen. Each hop depends on the one before, since every activity is
 * built from the intent the previous step started.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams;
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity;
import com.garnevio.xiangyue.torvaria.R;
import com.garnevio.xiangyue.torvaria.view.homepage.GSPhotoListActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dalmelia.chat.fragment.ChatPicSheet;
import backend.Backend;
import backend.ChatLogin;
import backend.SocialLogin;
import backend.SocialState;

/** The chat pictures (/user/chat/pic), opened from the chat screen's photo sheet: a picture picked from the album is uploaded and listed; deleted from its preview, it is gone. */
@RunWith(RobolectricTestRunner.class)
public class GSUserChatPictureActivityTest {

    /**
     * Started once so the chat and upload requests have a server.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Fixed 1080 by 1920 measure and layout, since nothing draws frames here and view holders
     * exist only after a layout pass.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aPictureIsAddedAndDeleted() throws Exception {
        // The peer logs in through SocialLogin and the current user through ChatLogin, so the chat
        // opens as the current user.
        long peer = SocialLogin.login("13900139613");
        long me = ChatLogin.login("13900139611");
        // the chat screen's picture button shows the photo sheet, whose setting item opens the chat pictures
        KoinJavaComponent.get(SGJumpService.class).jumpToImChat(Robolectric.buildActivity(Activity.class).setup().get(),
                new ChatComeParams(peer, 1, "Lily", ""));
        // The jump service started the chat through the application, and awaitStarted returns that
        // intent.
        ImChatActivity chat = Robolectric.buildActivity(ImChatActivity.class, SocialLogin.awaitStarted()).setup().get();
        chat.findViewById(com.garnevio.xiangyue.imbizcomponent.R.id.iv_pic).performClick();
        // The sheet appears asynchronously; the wait ends once the latest dialog is the photo
        // sheet.
        SocialLogin.await(() -> ShadowDialog.getLatestDialog() instanceof ChatPicSheet);
        RecyclerView album = ShadowDialog.getLatestDialog().findViewById(com.garnevio.xiangyue.imbizcomponent.R.id.rv_album);
        layout(album);
        album.findViewHolderForAdapterPosition(1).itemView.performClick(); // camera, setting, then the pictures
        Intent started = SocialLogin.awaitStarted();
        assertEquals(GSUserChatPictureActivity.class.getName(), started.getComponent().getClassName());
        GSUserChatPictureActivity screen = Robolectric.buildActivity(GSUserChatPictureActivity.class, started).setup().get();
        // The empty title shows once the screen has loaded its empty list from the backend.
        SocialLogin.await(() -> "暂无照片".contentEquals(((TextView) screen.findViewById(R.id.tv_empty_title)).getText()));

        // add: the album, as the choice sheet offers it; the picker answers with the user's pick
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the picker takes a tap only 800 ms (of the device's clock) after the one before
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second idle above must come before this tap, or the picker ignores it.
        screen.findViewById(R.id.tv_add_chat_pic).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_level_fzz).performClick();
        // The picker's intent is consumed here so the next awaitStarted returns the preview, not
        // this one.
        SocialLogin.awaitStarted(); // the media picker
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat_pic.jpg");
        // An actual JPEG encoding of a 120 by 160 single-colour image, written to the cache dir.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg"));
        // The listener the screen registered on the picker's config is called as the picker would
        // on a finished pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 1);
        // false selects the stored pictures; the video test reads the same store with true.
        List<String> kept = SocialState.chatMedia(me, false);
        assertEquals(1, kept.size());
        // The message shows the stored value when the address is not an http one.
        assertTrue(kept.get(0), kept.get(0).startsWith("http://"));
        // The tip is shown once the list holds a picture.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tip).getVisibility());

        // delete: the picture's preview hands back the one to delete
        layout(list);
        // Tapping the row starts the preview of that picture.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = SocialLogin.awaitStarted();
        assertEquals(GSPhotoListActivity.class.getName(), preview.getComponent().getClassName());
        GSPhotoListActivity photos = Robolectric.buildActivity(GSPhotoListActivity.class, preview).setup().get();
        photos.findViewById(R.id.tv_right).performClick();
        // The preview's delete button sets a result intent carrying the address to delete as
        // "url".
        Intent answer = Shadows.shadowOf(photos).getResultIntent();
        assertEquals(kept.get(0), answer.getStringExtra("url"));
        // The result is delivered to the screen as if the preview had finished, which triggers the
        // delete request.
        Shadows.shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, answer);
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 0);
        // The deletion reached the backend, not only the adapter.
        assertTrue(SocialState.chatMedia(me, false).isEmpty());
    }
}
