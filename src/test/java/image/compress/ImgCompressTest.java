/*
 * Runs compressImg from start to finish under Robolectric. A random-noise JPEG is written to the
 * cache directory and compressed through a real activity's lifecycle scope. The callback's (text,
 * status) pairs are collected while the main looper is pumped. The start event must come first,
 * and the second event carries the result path with status 1.
 */
package image.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

/**
 * A photo is compressed before upload as the edit screens do it (compressImg with the screen's
 * lifecycle scope): a large one comes back as a new, smaller file; a small one as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ImgCompressTest {

    /** Runs compressImg on [file]; the (path or message, status) pairs the screen would get. */
    private static List<Object[]> compress(File file, int minKb) {
        // compressImg needs a lifecycle scope, so a real activity is built and taken through
        // setup.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<Object[]> events = new ArrayList<>();
        ImgCompressKt.compressImg(LifecycleOwnerKt.getLifecycleScope(activity), file, minKb, (text, status) -> {
            events.add(new Object[]{text, status});
            return Unit.INSTANCE;
        });
        // The work may finish off the main thread, so the loop idles the main looper every 10 ms
        // until both events arrive or 30 seconds pass.
        long end = System.currentTimeMillis() + 30_000;
        while (events.size() < 2 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Exactly two events are expected: the start status, then the outcome.
        assertEquals(2, events.size());
        assertEquals(ImgCompressKt.STATUS_START, events.get(0)[1]);
        return events;
    }

    private static File photo(String name, int size) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The generator is seeded with the size, so each photo is the same on every run. Random
        // pixels keep the JPEG from compressing well, which puts the 1200 px photo well over 200
        // KB.
        Random random = new Random(size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 makes the file as large as it can be for its pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void aLargePhotoComesBackSmallerAndASmallOneAsItIs() throws IOException {
        File large = photo("large.jpg", 1200);
        long before = large.length();
        // Checks the test's premise: the large photo must be over the 200 KB threshold passed to
        // compressImg.
        assertTrue(before / 1024 > 200);
        Object[] done = compress(large, 200).get(1);
        assertEquals(1, done[1]);
        File result = new File((String) done[0]);
        // The compressed result is a different file from the source.
        assertNotEquals(large.getAbsolutePath(), result.getAbsolutePath());
        assertTrue(result.length() < before);
        // The source keeps its length, so the compressed output was written somewhere else, not in
        // place.
        assertEquals(before, large.length());

        File small = photo("small.jpg", 40);
        Object[] same = compress(small, 200).get(1);
        assertEquals(1, same[1]);
        // The 40 px photo is under the threshold, so its own path comes back with status 1.
        assertEquals(small.getAbsolutePath(), same[0]);
    }
}
