/*
 * Tests the tracker's storage under Robolectric. A TrackerStorageRegistry holds a
 * TrackerDataStorage for each priority, and each storage has a normal chunk and an accumulation
 * chunk. getBatches takes a flush's events out as two chunks, the normal one first.
 * UnrealTimeCallback puts those events back on failure and drops them on success. The last test
 * writes through MMKV directly to show that each chunk reads its own entries back from a reopened
 * instance.
 */
package tracker.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.tracker.send.UnrealTimeCallback;
import app.tracker.send.UnrealTimeSendStrategy;
import tech.fenmeria.tracker.model.TrackerPriority;
import com.tencent.mmkv.MMKV;

import java.io.File;

import tracker.storage2.MmkvChunk;
import tracker.storage2.SortedMmkvChunk;
import tracker.storage2.StorageChunk;
import tracker.storage2.TrackerDataStorage;

/** The rules of the tracker's storage: what a flush takes, what a failed upload gives back, what a restart finds. */
@RunWith(RobolectricTestRunner.class)
public class TrackerStorageRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single thread shared by the registry and by loadedRegistry's wait.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** A registry whose storages have settled (on this host StorageManager knows no volume: they stay in memory). */
    private TrackerStorageRegistry loadedRegistry() throws Exception {
        TrackerStorageRegistry registry = new TrackerStorageRegistry(app, executor);
        // Blocks until this no-op runs; on one thread, that means any work the constructor queued
        // before it has finished.
        executor.submit(() -> null).get();
        return registry;
    }

    /**
     * Strips every non-digit from each stored JSON to get its n, so {"n":42} gives 42. The numbers
     * are sorted because the chunk's own order is not relied on.
     */
    private static List<Integer> numbers(StorageChunk chunk) {
        List<Integer> result = new ArrayList<>();
        for (String json : chunk.values()) {
            result.add(Integer.parseInt(json.replaceAll("\\D", "")));
        }
        result.sort(null);
        return result;
    }

    @Test
    public void aFlushTakesAllNormalEventsAndTheNewest200Accumulated() throws Exception {
        TrackerStorageRegistry registry = loadedRegistry();
        TrackerDataStorage storage = registry.getStorage(TrackerPriority.Core);
        // Adds 250 accumulated events with n from 0 to 249, then one normal event with n 999.
        for (int i = 0; i < 250; i++) {
            storage.getAccumulationChunk().addJson("{\"n\":" + i + "}");
        }
        storage.getNormalChunk().addJson("{\"n\":999}");

        StorageChunk[] batches = registry.getBatches(TrackerPriority.Core);

        // The first batch is the normal chunk, holding only 999.
        assertEquals(List.of(999), numbers(batches[0]));
        assertEquals(200, batches[1].size());
        // 200 of the 250 events are taken and the smallest of them is 50, so the newest 200 (50 to
        // 249) go out.
        assertEquals(Integer.valueOf(50), numbers(batches[1]).get(0));
        // The oldest 50 (n 0 to 49) stay in accumulation, while the normal chunk is emptied.
        assertEquals(50, storage.getAccumulationChunk().size());
        assertEquals(0, storage.getNormalChunk().size());
        assertEquals(49, (int) numbers(storage.getAccumulationChunk()).get(49));
    }

    @Test
    public void aFailedUploadPutsItsEventsBackAndASuccessfulOneDropsThem() throws Exception {
        TrackerStorageRegistry registry = loadedRegistry();
        TrackerDataStorage storage = registry.getStorage(TrackerPriority.Important);
        storage.getNormalChunk().addJson("{\"n\":1}");
        storage.getNormalChunk().addJson("{\"n\":2}");
        UnrealTimeSendStrategy sender = new UnrealTimeSendStrategy(new ScheduledThreadPoolExecutor(1));

        StorageChunk[] first = registry.getBatches(TrackerPriority.Important);
        // With nothing accumulated, the second batch is null rather than an empty chunk.
        assertNull(first[1]);
        // The failed upload returns both events to the normal chunk.
        new UnrealTimeCallback(sender, first, registry, TrackerPriority.Important, new ArrayList<>()).onFailure("503");
        assertEquals(List.of(1, 2), numbers(storage.getNormalChunk()));

        StorageChunk[] second = registry.getBatches(TrackerPriority.Important);
        new UnrealTimeCallback(sender, second, registry, TrackerPriority.Important, new ArrayList<>()).onSuccess();
        assertEquals(0, storage.getNormalChunk().size());
        // After the successful upload, the next flush finds no normal batch: its first slot is
        // null.
        assertEquals(0, registry.getBatches(TrackerPriority.Important)[0] == null ? 0 : 1);
    }

    @Test
    public void eventsLeftUnsentAreFoundAgainByTheirOwnChunkAfterARestart() {
        // The MMKV files live in the storage's own directory, and opening the same id a second
        // time plays the part of a restart.
        String dir = new File(app.getFilesDir(), "tracker_data_storage").getAbsolutePath();
        MMKV before = MMKV.b("tracker_data_restart", MMKV.MULTI_PROCESS_MODE, null, dir);
        new MmkvChunk(before, TrackerDataStorage.NORMAL_TYPE).addJson("{\"n\":1}");
        // Accumulated events go to a SortedMmkvChunk and normal ones to an MmkvChunk, each under
        // the type key the storage uses.
        SortedMmkvChunk accumulated = new SortedMmkvChunk(before, TrackerDataStorage.ACCUMULATION_TYPE);
        accumulated.addJson("{\"n\":2}");
        accumulated.addJson("{\"n\":3}");

        MMKV after = MMKV.b("tracker_data_restart", MMKV.MULTI_PROCESS_MODE, null, dir);
        // Each chunk type finds only its own entries in the reopened instance: 1 for normal, and 2
        // and 3 for accumulation.
        assertEquals(List.of(1), numbers(new MmkvChunk(after, TrackerDataStorage.NORMAL_TYPE)));
        assertEquals(List.of(2, 3), numbers(new SortedMmkvChunk(after, TrackerDataStorage.ACCUMULATION_TYPE)));
    }
}
