/*
 * Drives the log upload manager against the test backend. The test writes two files into a cache
 * folder, uploads that folder with a filter regex set, and unzips what the server stored to see
 * which entries arrived. It then checks the error code the callback reports for an empty path set
 * and for a path that does not exist. Results pass from the upload to the test thread through the
 * callback's volatile fields, which the await helper polls.
 */
package app.logupload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.LogUrlConfig;
import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.TelemetryEndpoints;
import com.garnevio.xiangyue.RmApplication;

/** Log upload: the app zips the log folders, leaves out what the filter names, and uploads the zip to the address the server gives. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** The names and contents of the entries of a zip. */
    private static List<String> entries(byte[] zip) throws Exception {
        // Each entry becomes "name:content", so a single list equality checks names and contents
        // together.
        List<String> result = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                result.add(e.getName() + ":" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static final class Outcome implements UploadCallback {
        /**
         * Volatile because the callbacks can run off the test thread while it polls; null means no
         * result yet.
         */
        volatile String url;
        volatile Integer error;

        public void onStart() {
        }

        public void onSuccess(String url) {
            this.url = url;
        }

        public void onError(int code, String message) {
            error = code;
        }

        public void onProgress(long bytesWritten, long totalSize) {
        }
    }

    @Test
    public void filesMatchingTheFilterStayOutAndEmptyPathsAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerUploadTest.startTelemetry(app);
        // The manager must be initialised with the URL config built from the app before any upload
        // is asked of it.
        LogUploadManager.getInstance().init(new LogUrlConfig((RmApplication) app));
        File dir = new File(app.getCacheDir(), "diag");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "keep.log"))) {
            out.write("kept".getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "secret.log"))) {
            out.write("hidden".getBytes(StandardCharsets.UTF_8));
        }
        CopyOnWriteArraySet<String> paths = new CopyOnWriteArraySet<>();
        paths.add(dir.getAbsolutePath());

        // Any file whose path matches the regex is left out of the zip. It is reset to null after
        // the upload because the manager is a singleton and the filter would otherwise stay set
        // for later uploads.
        LogUploadManager.getInstance().setFilterRegex(".*secret.*");
        Outcome outcome = new Outcome();
        LogUploadManager.getInstance().uploadLogs(paths, outcome);
        TrackerUploadTest.await("the upload", () -> outcome.url);
        LogUploadManager.getInstance().setFilterRegex(null);
        List<String> names = entries(TelemetryEndpoints.file(backend, outcome.url));
        // Only keep.log remains, named with a 1_ prefix in the zip; secret.log matched the filter.
        assertEquals(List.of("1_keep.log:kept"), names);

        Outcome empty = new Outcome();
        LogUploadManager.getInstance().uploadLogs(new CopyOnWriteArraySet<>(), empty);
        // An empty path set is reported as 1001 through onError.
        assertEquals(Integer.valueOf(1001), TrackerUploadTest.await("no paths", () -> empty.error));

        Outcome missing = new Outcome();
        CopyOnWriteArraySet<String> nowhere = new CopyOnWriteArraySet<>();
        nowhere.add(new File(dir, "none").getAbsolutePath());
        LogUploadManager.getInstance().uploadLogs(nowhere, missing);
        // A path that exists but holds nothing is reported as 1002, not 1001.
        assertEquals(Integer.valueOf(1002), TrackerUploadTest.await("nothing in the paths", () -> missing.error));
    }
}
