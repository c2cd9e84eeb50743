/*
 * Logs a user in through the backend's social login helper, shows the upload dialog in a fragment
 * activity and waits for its listener. A successful upload must hand back an http address whose
 * content, read back over the network, equals the bytes written, and the dialog must then remove
 * itself. A path with no file behind it must call onFail.
 */
package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.SocialLogin;

/** A picture upload as the profile and moment screens start it: the upload dialog sends the file and hands back its address. */
@RunWith(RobolectricTestRunner.class)
public class UploadDialogFragmentTest {

    @Test
    public void aPictureIsUploadedAndItsAddressHandedBack() throws Exception {
        // Each test logs in with its own phone number.
        SocialLogin.login("13700137051");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // 20,000 bytes in a repeating pattern, so an upload that was reordered or cut short would
        // differ on read-back.
        byte[] bytes = new byte[20_000];
        for (int i = 0; i < bytes.length; i++) {
            // i * 31 is truncated to a byte, e.g. i = 9 gives 279, stored as 23.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(picture.toPath(), bytes);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();

        UploadDialogFragment dialog = UploadDialogFragment.newInstance(picture.getPath(), 2)
                .setUploadListener(new UploadDialogFragment.FileUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        answer.set(url);
                    }

                    @Override
                    public void onFail() {
                        answer.set("failed");
                    }
                });
        // Showing the fragment starts the upload, and the listener reports when it ends.
        dialog.show(host.getSupportFragmentManager(), "upload");
        // Blocks until either callback has set the answer.
        SocialLogin.await(() -> answer.get() != null);

        assertTrue(answer.get(), answer.get().startsWith("http://"));
        // The returned address is fetched directly, so the stored file must be byte-identical to
        // the picture.
        try (InputStream in = new URL(answer.get()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The dialog must dismiss itself once the upload has finished.
        SocialLogin.await(() -> !dialog.isAdded());
    }

    @Test
    public void aMissingFileIsAFailure() {
        SocialLogin.login("13700137052");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        // The same flow with a path that does not exist, where the listener must report failure
        // instead of a URL.
        UploadDialogFragment.newInstance("/no/such/picture.jpg", 2)
                .setUploadListener(new UploadDialogFragment.FileUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        answer.set(url);
                    }

                    @Override
                    public void onFail() {
                        answer.set("failed");
                    }
                }).show(host.getSupportFragmentManager(), "upload");
        SocialLogin.await(() -> answer.get() != null);
        assertEquals("failed", answer.get());
    }
}
