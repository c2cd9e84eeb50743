package app.diagnosis;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.serviceinfo.ServiceInfoManager;
import app.tracker.TrackerUploadTest;
import com.xiaomi.mipush.sdk.MiPushMessage;
import tech.fenmeria.comm.push.platform.mi.MiMessageReceiver;
import backend.Backend;
import backend.TelemetryEndpoints;

/**
 * Diagnosis: the server pushes a diagnosis task (here by the vendor push's pass-through message, which the app handles
 * as it does the long link's); the app uploads what it asks for and reports the result.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** The result that the app reported for a pushed task (a push_issue_result event), or null. */
    private static JsonObject result(String task) {
        for (JsonObject event : TelemetryEndpoints.events(backend)) {
            if (event.has("md_eid") && "push_issue_result".equals(event.get("md_eid").getAsString())) {
                // the push part reports each pass-through message under the same event id, with a plain text
                String result = event.get("result").getAsString();
                if (result.startsWith("{") && task.equals(JsonParser.parseString(result).getAsJsonObject().get("taskid").getAsString())) {
                    return JsonParser.parseString(result).getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The Xiaomi push SDK hands a pass-through message to the app's receiver; returns its task id. */
    private static String push(JsonObject message) {
        String task = "diagnosis-" + System.nanoTime();
        message.addProperty("type", "diagnosis");
        message.addProperty("taskid", task);
        MiPushMessage pushed = new MiPushMessage();
        pushed.setContent(message.toString());
        new MiMessageReceiver().onReceivePassThroughMessage(RuntimeEnvironment.getApplication(), pushed);
        return task;
    }

    @Test
    public void aPushedDiagnosisUploadsTheFolderItNamesAndAFailedUploadIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "diagnosis");
        dir.mkdirs();
        Files.write(new File(dir, "app.log").toPath(), "line".getBytes(StandardCharsets.UTF_8));

        JsonObject category = new JsonObject();
        category.addProperty("action", "upload");
        category.addProperty("path", dir.getAbsolutePath());
        JsonObject config = new JsonObject();
        config.add("category", category);
        JsonObject upload = new JsonObject();
        upload.addProperty("client_config", config.toString());
        // a push comes to an app that is up: its service info is fetched (the results' address, which the defaults lack)
        TrackerUploadTest.await("the service info", () -> ServiceInfoManager.getInstance().getUrl("CLIENT_LOG_UPLOAD").isEmpty() ? null : true);
        String task = push(upload);

        JsonObject uploaded = TrackerUploadTest.await("the upload's result", () -> result(task));
        assertEquals("0", uploaded.get("status").getAsString());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                TelemetryEndpoints.file(backend, uploaded.get("content").getAsString())))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("1_app.log", entry.getName());
            assertEquals("line", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The client log: the app's file log is uploaded
        JsonObject clientLog = new JsonObject();
        clientLog.addProperty("cmd", "client_log");
        String clientTask = push(clientLog);
        assertEquals("0", TrackerUploadTest.await("the client log's result", () -> result(clientTask)).get("status").getAsString());

        // A folder that isn't there: nothing to upload, and that is reported
        category.addProperty("path", new File(dir, "none").getAbsolutePath());
        upload.addProperty("client_config", config.toString());
        String failedTask = push(upload);
        JsonObject failed = TrackerUploadTest.await("the failed upload's result", () -> result(failedTask));
        assertEquals("1", failed.get("status").getAsString());
        assertEquals(1002, JsonParser.parseString(failed.get("content").getAsString()).getAsJsonObject().get("errorCode").getAsInt());
    }
}
