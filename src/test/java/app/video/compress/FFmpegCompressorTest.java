/*
 * Drives the video compressor with generated MP4 files and checks the states a watching screen
 * receives. Files over the megabyte limit go to the compression service. The tests register it as
 * a Robolectric service so that the app's bind reaches it. The result must match the input byte
 * for byte, and its name must be compress_ followed by the input's name. A file within the limit
 * comes back as its own path, and a missing file ends in failure.
 */
package app.video.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_FAILED;
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFM_SUCCESS;
import com.garnevio.xiangyue.rmbasecomponent.ffmpeg.FFmpegRemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SocialLogin;

/** Video compression: a video over the size limit goes to the compression service; one within it, or none, doesn't. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegCompressorTest {

    /** A second screen, which the compressor keeps apart from the first. */
    public static class OtherScreen extends FragmentActivity {
    }

    /** The states that [input]'s compression reaches, as a screen watching it sees them. */
    private static List<CompressState> watch(FragmentActivity screen, String input, float limitMb) {
        // The observer appends states as they arrive, so the list keeps growing after the call
        // returns and tests poll it.
        List<CompressState> states = new ArrayList<>();
        // The observer is registered with the screen as its owner.
        FFmpegCompressor.INSTANCE.createTask(screen, input, limitMb).start(input).observeState(screen, state -> {
            states.add(state);
            return kotlin.Unit.INSTANCE;
        });
        return states;
    }

    /** The compress service, as the app binds it. */
    private static void bindCompressService() {
        // create() runs the service's onCreate before onBind is asked for its binder.
        FFmpegRemoteService service = Robolectric.buildService(FFmpegRemoteService.class).create().get();
        // Robolectric hands this binder to any bindService call for that component, so the
        // compressor talks to the in-process service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FFmpegRemoteService.class), service.onBind(null));
    }

    private static CompressState last(List<CompressState> states) {
        // Returns null while nothing has been observed, so the instanceof checks read false
        // instead of throwing.
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    @Test
    public void aVideoOverTheLimitComesBackCompressedByTheService() throws Exception {
        bindCompressService();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 2 MiB of media data against a 1 MB limit puts this file over the limit.
        File video = mp4(File.createTempFile("clip", ".mp4"), 2 * 1024 * 1024);

        List<CompressState> states = watch(screen, video.getPath(), 1f);
        SocialLogin.await(() -> last(states) instanceof FFM_SUCCESS);
        String output = ((FFM_SUCCESS) last(states)).getPath();
        // The output path ends with compress_ followed by the input's file name.
        assertTrue(output.endsWith("compress_" + video.getName()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(output).toPath()));
    }

    @Test
    public void aVideoWhoseNameHasASpaceIsCompressedWhole() throws Exception {
        bindCompressService();
        // A second activity class is used, so this task is kept apart from the first test's
        // screen.
        FragmentActivity screen = Robolectric.buildActivity(OtherScreen.class).setup().get();
        // createTempFile keeps the space in the prefix, so the path handed on contains a space.
        File video = mp4(File.createTempFile("my clip", ".mp4"), 2 * 1024 * 1024);

        List<CompressState> states = watch(screen, video.getPath(), 1f);
        // Waits for either end state, so a failure ends the wait and the cast below fails the test
        // instead of timing out.
        SocialLogin.await(() -> last(states) instanceof FFM_SUCCESS || last(states) instanceof FFM_FAILED);
        String output = ((FFM_SUCCESS) last(states)).getPath();
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(output).toPath()));
    }

    @Test
    public void aVideoWithinTheLimitIsItsOwnResultAndAMissingOneFails() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 1024 bytes of media data keeps this file far under 1 MB.
        File small = mp4(File.createTempFile("small", ".mp4"), 1024);

        List<CompressState> states = watch(screen, small.getPath(), 1f);
        // No service is bound in this test, and idling the main looper delivers the states.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(small.getPath(), ((FFM_SUCCESS) last(states)).getPath());

        // Appending .gone gives a path with no file, so this task must end in FFM_FAILED.
        List<CompressState> missing = watch(screen, small.getPath() + ".gone", 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last(missing) instanceof FFM_FAILED);
    }

    /** A 10-second MP4 with a 320x240 video track and an audio track, whose media data makes it [bytes] long at least. */
    private static File mp4(File file, int bytes) throws IOException {
        // The mvhd body has version and flags, two times, a timescale of 1000 and a duration of
        // 10,000, which is 10 s, followed by 80 zero bytes.
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 10_000), new byte[80]);
        // The video track's sample covers half the media size and the audio's a quarter, e.g. 1
        // MiB and 512 KiB for the 2 MiB file.
        byte[] video = trak(320, 240, "vide", bytes / 2);
        byte[] audio = trak(0, 0, "soun", bytes / 4);
        byte[] moov = box("moov", mvhd, video, audio);
        // mdat is the requested number of zero bytes, which is what makes the file at least that
        // long.
        byte[] mdat = box("mdat", new byte[bytes]);
        // ftyp comes first, with brand isom and minor version 0, then moov, then mdat.
        Files.write(file.toPath(), concat(box("ftyp", "isom".getBytes(), ints(0)), moov, mdat));
        return file;
    }

    private static byte[] trak(int width, int height, String handler, int sampleBytes) throws IOException {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        // Width and height are shifted left 16 bits into 16.16 fixed point, so 320 becomes
        // 0x1400000.
        byte[] tkhd = box("tkhd", ints(0, 0, 0, 1, 0, 10_000), new byte[16], matrix, ints(width << 16, height << 16));
        // The handler type, vide or soun, marks the track as video or audio.
        byte[] hdlr = box("hdlr", ints(0, 0), handler.getBytes(), new byte[13]);
        // stsz holds version and flags 0, a sample size of sampleBytes and a sample count of 1.
        byte[] stsz = box("stsz", ints(0, sampleBytes, 1));
        // The nesting is trak > mdia > minf > stbl > stsz, with tkhd in trak and hdlr in mdia.
        return box("trak", tkhd, box("mdia", hdlr, box("minf", box("stbl", stsz))));
    }

    /**
     * Each box is a 4-byte big-endian size that counts its own 8-byte header, then the 4-byte
     * type, then the body. For example the stsz box has a 12-byte body and a size of 20.
     */
    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), type.getBytes(), body);
    }

    /**
     * DataOutputStream writes each int as 4 bytes, high byte first.
     */
    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) {
            out.writeInt(v);
        }
        return bytes.toByteArray();
    }

    /**
     * Joins the parts in order. ByteArrayOutputStream's write(byte[]) is declared to throw
     * IOException, hence the throws clause.
     */
    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p);
        }
        return out.toByteArray();
    }
}
