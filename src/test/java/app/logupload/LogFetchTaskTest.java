package app.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.TelemetryEndpoints;

/**
 * The log collection that the server asks for: the app, once started and idle, asks whether its logs are wanted,
 * uploads its file log (the lines it logged) and confirms the upload's address to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFetchTaskTest {
    private static Backend backend;

    /** Before the app starts: the server wants every client's logs. */
    @BeforeClass
    public static void theServerAsksForTheLogs() {
        backend = Backend.start();
        TelemetryEndpoints.logRequests(backend).add("*");
    }

    @Test
    public void theStartedAppUploadsItsOwnLogLinesAndConfirmsThem() throws Exception {
        JsonObject result = TrackerUploadTest.await("the confirmed upload",
                () -> TelemetryEndpoints.logResults(backend).isEmpty() ? null : TelemetryEndpoints.logResults(backend).get(0));

        assertEquals("xiangyue", result.get("app_name").getAsString());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                TelemetryEndpoints.file(backend, result.get("url").getAsString())))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName(), entry.getName().matches("1_XYLog_\\d{8}\\.xlog"));
            String lines = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(lines, lines.contains(" I/IKLogUploadManager: IKLogUploader is initialized.\n"));
        }
    }
}
