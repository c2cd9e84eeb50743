/*
 * Logs a user in on the local Backend and opens the voice record page through the jump service. It
 * then works the page's RecordVoiceDialog by calling onRecordFinished in place of the recorder. A
 * take that is too short is dropped. A valid take with a remark is finished, uploaded and shown as
 * the list's only row.
 */
package torvaria.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService;
import com.garnevio.xiangyue.torvaria.R;
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.GSUserVoiceRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.SocialLogin;

/** The greeting voices' record dialog: a finished take with its remark is uploaded and listed as a greeting. */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceDialogTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void aRecordedVoiceIsUploadedAndListed() throws Exception {
        // Logs in with a phone number so the requests below go out as that user.
        SocialLogin.login("13700137302");
        // The jump service starts the page, and awaitStarted hands back what Robolectric needs to
        // build it.
        KoinJavaComponent.get(SGJumpService.class).jumpToChatVoice();
        GSUserVoiceRecordActivity page = Robolectric.buildActivity(GSUserVoiceRecordActivity.class,
                SocialLogin.awaitStarted()).setup().get();
        // Clicking add opens the dialog, which is then taken as the latest dialog shown.
        page.findViewById(R.id.tv_add_chat_voice).performClick();
        RecordVoiceDialog dialog = (RecordVoiceDialog) ShadowDialog.getLatestDialog();

        // a take shorter than 3 seconds is dropped
        dialog.onRecordFinished(2f, "/nothing.mp3");
        // A 2-second take is under the 3-second minimum, so no path is kept.
        assertEquals("", dialog.getVoicePath());

        // the recorder (a device) hands over a finished take of 4.7 seconds
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.mp3");
        // Ten bytes starting with an ID3 tag header give the file the start of an MP3.
        Files.write(take.toPath(), new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        dialog.onRecordFinished(4.7f, take.getPath());
        // The 4.7-second take is kept as whole seconds: 4.
        assertEquals(4, dialog.getDuration());
        ((EditText) dialog.findViewById(R.id.et_remark_voice)).setText("早上好");
        dialog.findViewById(R.id.rl_iv_finish).performClick();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for the upload and the list refresh to produce one row.
        SocialLogin.await(() -> list.getChildCount() == 1);
        assertEquals("早上好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chat_voice_title)).getText().toString());
        // Finishing the take clears the dialog's voice path.
        assertTrue(dialog.getVoicePath().isEmpty());
    }
}
