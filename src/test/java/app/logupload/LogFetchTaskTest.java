package app.logupload;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.serviceinfo.ServiceInfoManager;
import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.TelemetryEndpoints;

/**
 * The log collection that the server asks for: the app, once started and idle, asks whether its logs are wanted,
 * uploads the log folders it was given and confirms the upload's address to the server.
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
    public void theStartedAppUploadsTheLogsAskedForAndConfirmsThem() throws Exception {
        // the app has a log folder before its main thread first goes idle
        File logs = Files.createTempDirectory("logs").toFile();
        Files.write(new File(logs, "app.log").toPath(), "started".getBytes(StandardCharsets.UTF_8));
        LogUploadManager.getInstance().addLogPath(logs.getAbsolutePath());
        // the app's start fetches the service info (the upload's address) while its main thread is busy
        long end = System.currentTimeMillis() + 15_000;
        while (ServiceInfoManager.getInstance().getUrl("XIANGYUE_UPLOAD_TOKEN").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        JsonObject result = TrackerUploadTest.await("the confirmed upload",
                () -> TelemetryEndpoints.logResults(backend).isEmpty() ? null : TelemetryEndpoints.logResults(backend).get(0));

        assertEquals("xiangyue", result.get("app_name").getAsString());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                TelemetryEndpoints.file(backend, result.get("url").getAsString())))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("1_app.log", entry.getName());
            assertEquals("started", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
