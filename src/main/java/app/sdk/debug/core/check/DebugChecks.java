package app.sdk.debug.core.check;

/**
 * Checks that only debuggable builds make: a broken expectation stops the app at once.
 */
public final class DebugChecks {

    private DebugChecks() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("debug check failed");
        }
    }

    public static void assertNotNull(Object value) {
        assertTrue(value != null);
    }
}
