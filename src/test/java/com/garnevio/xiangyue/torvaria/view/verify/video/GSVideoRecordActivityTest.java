/*
 * Records a video take, discards it, records a second, and confirms, expecting one chat-video
 * upload and the second take's path returned to the caller. The activity is built from a plain
 * intent with camera, audio and storage permissions granted. recordATake drives the record button
 * twice and then waits for the preview mode.
 */
package com.garnevio.xiangyue.torvaria.view.verify.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.garnevio.xiangyue.torvaria.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.push.comm.LuBanComm;
import backend.Backend;
import backend.SocialLogin;
import backend.SocialState;

/** The video record screen, as its caller starts it for a result: record a take, preview it, upload it as a chat video. */
@RunWith(RobolectricTestRunner.class)
public class GSVideoRecordActivityTest {

    /**
     * The backend is started once for the class, before any login.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void aRecordedTakeIsPreviewedAndUploaded() throws Exception {
        // Any long-link session left by an earlier test is stopped before this account logs in.
        LuBanComm.getInstance().stopWithFlag(true, null);
        long uid = SocialLogin.login("13700137301");
        // Permissions are granted before setup, so the screen can open the camera path without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        GSVideoRecordActivity page = Robolectric.buildActivity(GSVideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GSVideoRecordActivity.class)).setup().get();
        // Idling the main looper lets posted setup work run before polling for the preview.
        shadowOf(Looper.getMainLooper()).idle();
        SocialLogin.await(() -> page.getRecordFragment().getHasPreview());

        recordATake(page);
        // re-record: the same preview page shows the second take, whose one confirm uploads it once
        page.findViewById(R.id.bt_reset).performClick();
        // Reset returns the screen to type 0, the record mode, with the record button back.
        SocialLogin.await(() -> page.getCurrentType() == 0 && page.findViewById(R.id.iv_video) != null);
        File take = recordATake(page);

        // Confirming the second take is the only upload in the test.
        page.findViewById(R.id.bt_comfirm).performClick();
        SocialLogin.await(page::isFinishing);
        // The activity finishes with result code 1, and its path extra is the second take's file.
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals(take.getAbsolutePath(), shadowOf(page).getResultIntent().getStringExtra("path"));
        // Exactly one video is uploaded, so the discarded first take is never sent.
        assertEquals(1, SocialState.chatVideos(uid).size());
        assertTrue(SocialState.chatVideos(uid).get(0).startsWith("http://"));
    }

    /** A tap starts the take, a second one stops it; the camera's file is then saved and previewed. */
    private static File recordATake(GSVideoRecordActivity page) throws Exception {
        // The file is read between the two taps, after recording has started.
        page.findViewById(R.id.iv_video).performClick();
        File take = page.getRecordFragment().getFile();
        page.findViewById(R.id.iv_video).performClick();
        // Bytes are written into the take file after the stop, so the preview and upload have
        // content to work with.
        Files.write(take.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Type 1 with the confirm button present marks the preview mode.
        SocialLogin.await(() -> page.getCurrentType() == 1 && page.findViewById(R.id.bt_comfirm) != null);
        assertEquals(take.getAbsolutePath(), page.getVideoPath());
        return take;
    }
}
