/*
 * Logs in a user who owns a video, then logs in a second user and opens the owner's homepage
 * through the jump service. It builds the activity that was started and waits until the video head
 * is visible. Finally it checks that the player's media cache holds the video's URL as a key.
 */
package app.player.media;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;
import com.garnevio.xiangyue.torvaria.view.homepage.GSHomePageVMActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import backend.Backend;
import backend.SocialLogin;
import backend.VideoState;

/** A user's video on their homepage: the head plays it through the player's cache and shows it once it is ready. */
@RunWith(RobolectricTestRunner.class)
public class HomePageVideoTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** One second of 8 kHz 16-bit mono silence as a WAV file. */
    private static byte[] clip() {
        // 16000 data bytes: 8000 samples a second, 2 bytes each, for one second.
        int data = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: 44 + 16000 - 8 = 36 + 16000.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // Format chunk of size 16: PCM (1), one channel, 8000 Hz, byte rate 8000 * 2 = 16000,
        // block align 2, 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        // The samples stay zero as allocate left them, which is silence.
        return b.array();
    }

    @Test
    public void theHeadPlaysTheOwnersVideoThroughTheCache() {
        long owner = SocialLogin.login("13700137191");
        String url = VideoState.setVideo(owner, clip());
        // A second login, so that someone other than the owner opens the page.
        SocialLogin.login("13700137192");

        KoinJavaComponent.get(SGJumpService.class).jumpToHomePage(owner);
        GSHomePageVMActivity page = Robolectric.buildActivity(GSHomePageVMActivity.class, SocialLogin.awaitStarted()).setup().get();

        SocialLogin.await(() -> page.findViewById(R.id.video_head).getVisibility() == View.VISIBLE);
        assertTrue(MediaCache.INSTANCE.getCache().getKeys().contains(url));
    }
}
