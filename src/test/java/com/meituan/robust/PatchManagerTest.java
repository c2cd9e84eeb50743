/*
 * Checks the hot-fix path against the in-process backend. A zipped dex patch is published for the
 * app's name and version before the tests run. The app's own start then queries, downloads and
 * verifies it. Progress is read from log lines tagged PatchManager and from the backend's recorded
 * calls. A second test sends a hotfix log and waits for it among the telemetry batches.
 */
package com.meituan.robust;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.serviceinfo.ServiceInfoManager;
import app.tracker.TrackerUploadTest;
import backend.Backend;
import backend.HotfixEndpoints;
import backend.TelemetryEndpoints;
import com.meituan.robust.track.TrackHotfixQuery;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Kept in a field so tests can read its recorded calls and telemetry batches.
        backend = Backend.start();
        // A dex patch for this build (the manifest's version), published before the app starts
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The entry holds 256 zero bytes; the first test expects this archive to pass
            // verification yet fail to apply here.
            zip.write(new byte[256]);
            zip.closeEntry();
        }
        // Published for xiangyue 1.0.0, the same name and version the app's query must carry.
        HotfixEndpoints.publish(backend, "xiangyue", "1.0.0", "3", archive.toByteArray());
    }

    /**
     * The app's start asks the server for its version's patch, downloads and verifies the one published, and, since
     * this host loads no dex, the apply fails and the app goes on without the patch.
     */
    @Test
    public void appStartFetchesAndVerifiesThePublishedPatchAndGoesOnWhenItsDexCannotLoad() {
        TrackerUploadTest.await("the failed apply", () -> logged("onLogging: extract error! detail for applylog!"));
        assertEquals(Boolean.TRUE, logged("onLogging: patch verify success!"));
        Backend.Call query = null;
        // The scan holds the list's lock; if several query calls were recorded, the last one is
        // kept.
        synchronized (backend.calls) {
            for (Backend.Call call : backend.calls) {
                if (call.path.equals(HotfixEndpoints.QUERY)) {
                    query = call;
                }
            }
        }
        assertEquals("xiangyue", query.query.get("app_name"));
        assertEquals("1.0.0", query.query.get("app_version"));
        // Nothing was applied, so there is no current patch and the local patch info has an empty
        // version.
        assertEquals(null, PatchManager.getInstance().getCurrentPatch());
        assertEquals("", PatchUtils.getLocalPatchInfo(RuntimeEnvironment.getApplication()).getVersion());
    }

    @Test
    public void aHotfixLogReachesTheLogUploadAddress() {
        // Waits until service info has a CLIENT_LOG_UPLOAD address, which the upload goes to.
        TrackerUploadTest.await("service info", () -> ServiceInfoManager.getInstance().getUrl("CLIENT_LOG_UPLOAD").isEmpty() ? null : true);
        TrackHotfixQuery query = new TrackHotfixQuery();
        // The nanoTime suffix makes the version unique, so finding it in the batches ties the
        // match to this upload.
        query.patch_version = "log-" + System.nanoTime();
        PatchHttpWorker.uploadLog("hotfix_query", "quality", query);
        TrackerUploadTest.await("the hotfix log", () -> TelemetryEndpoints.batches(backend).toString().contains(query.patch_version) ? true : null);
    }

    /**
     * Returns true on an exact message match under the tag and null otherwise, the same
     * true-or-null shape the other await condition uses.
     */
    private static Boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PatchManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return null;
    }
}
