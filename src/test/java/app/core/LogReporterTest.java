/*
 * Checks the crash path: a thread dies with an IllegalStateException, and the newest entry in
 * Crashes.REPORTS must hold that same throwable plus, as its first file, mobile.txt, whose UTF-8
 * text names the device's Android release and has a network-type line.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.microsoft.appcenter.crashes.Crashes;

import java.nio.charset.StandardCharsets;

import app.upload.log.core.model.file.UploadFile;
import app.upload.log.core.task.UploadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {

    /** The crash reporter that the app starts: a crash goes out with the device's facts attached as mobile.txt. */
    @Test
    public void aCrashIsReportedWithTheDeviceFacts() throws Exception {
        IllegalStateException crash = new IllegalStateException("boom");
        // The throw escapes run, so it reaches whatever default uncaught-exception handler the
        // app's start installed.
        Thread thread = new Thread(() -> {
            throw crash;
        }, "crashing");
        thread.start();
        // join returns only after the thread has terminated, which is after its uncaught-exception
        // handling has run, so the report list can be read now.
        thread.join();

        // The newest report is taken, so reports already in the list from earlier crashes do not
        // matter.
        UploadTask report = Crashes.REPORTS.get(Crashes.REPORTS.size() - 1);
        assertEquals(crash, report.throwable);
        UploadFile mobile = report.files.get(0);
        assertEquals("mobile.txt", mobile.fileName);
        String text = new String(mobile.data, StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Android版本号:" + android.os.Build.VERSION.RELEASE));
        assertTrue(text, text.contains("网络类型:"));
    }
}
