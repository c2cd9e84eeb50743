/*
 * Checks that the app's start initializes the risk SDK and that the SDK asks the local backend for
 * /RISK_SDK_SWITCH with its own sdkver. It polls the backend's recorded calls for up to 25
 * seconds, running the main looper each round, then asserts both facts.
 */
package app.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import m.a.risk.RiskSdk;

@RunWith(RobolectricTestRunner.class)
public class RiskSdkConfigTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    private static boolean switchesAsked() {
        // Holds the list's monitor while streaming it, so the read does not overlap an append made
        // under the same lock.
        synchronized (backend.calls) {
            return backend.calls.stream().anyMatch(c -> c.path.equals("/RISK_SDK_SWITCH")
                    && RiskSdk.SDK_VERSION.equals(c.param("sdkver")));
        }
    }

    /** The app's start hands the risk SDK the app's environment: the SDK asks the server for its switches. */
    @Test
    public void theStartAsksForTheRiskSwitches() throws InterruptedException {
        long end = System.currentTimeMillis() + 25_000;
        while (!switchesAsked() && System.currentTimeMillis() < end) {
            // Each round runs pending main-thread work, then sleeps 50 ms. About 500 rounds fit in
            // the 25 s, fewer if idling takes time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // These asserts run even after a timeout; a missing request then fails on the second one.
        assertTrue(RiskSdk.getInstance().initialized);
        assertTrue(switchesAsked());
    }
}
