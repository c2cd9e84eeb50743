package com.garnevio.xiangyue.torvaria.view.chat.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** The chat videos (/user/chat/video): a video of 5 to 15 s picked from the album is uploaded and listed; deleted from the video list, it is gone. */
@RunWith(RobolectricTestRunner.class)
public class GSUserChatVideoAcitivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void aVideoIsAddedAndDeleted() throws Exception {
        long me = SocialLogin.login("13900139612");
        KoinJavaComponent.get(SGJumpService.class).jumpToChatvideo();
        Intent started = SocialLogin.awaitStarted();
        assertEquals(GSUserChatVideoAcitivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GSUserChatVideoAcitivity> controller = Robolectric.buildActivity(GSUserChatVideoAcitivity.class, started).setup();
        GSUserChatVideoAcitivity screen = controller.get();

        // add: the upload rules are confirmed, the album opens and the picker answers with the user's pick (under 4 MB)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the picker takes a tap only 800 ms (of the device's clock) after the one before
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_add_chat_video).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        rules.findViewById(R.id.btn_confirm).performClick();
        SocialLogin.awaitStarted(); // the media picker
        // it offers videos of 5 to 15 seconds, as the rules say
        assertEquals(5000, SelectorProviders.getInstance().getSelectorConfig().selectMinDurationSecond);
        assertEquals(15000, SelectorProviders.getInstance().getSelectorConfig().selectMaxDurationSecond);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat_video.mp4");
        byte[] bytes = new byte[300_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(video.toPath(), bytes);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(video.getPath(), "video/mp4"));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 1);
        List<String> kept = SocialState.chatMedia(me, true);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0), kept.get(0).startsWith("http://"));

        // delete: the tapped video opens in the video list, whose delete removes it; back on the screen it is gone
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = SocialLogin.awaitStarted();
        assertEquals(GSVideoListActivity.class.getName(), opened.getComponent().getClassName());
        controller.pause();
        GSVideoListActivity videos = Robolectric.buildActivity(GSVideoListActivity.class, opened).setup().get();
        videos.findViewById(R.id.tv_delete).performClick();
        SocialLogin.await(videos::isFinishing);
        assertTrue(SocialState.chatMedia(me, true).isEmpty());
        controller.resume();
        SocialLogin.await(() -> list.getAdapter().getItemCount() == 0);
    }
}
