// Stand-in for the one-click phone login SDK's login reporter (the carrier sign-in service's inside, not served): an
// attempt made before the SDK was initialised is logged.
package app.auth.task;

import android.util.Log;

public final class LoginReporter {
    private static final LoginReporter INSTANCE = new LoginReporter();

    public static LoginReporter getInstance() {
        return INSTANCE;
    }

    public void report(int operatorType, long startTime, long endTime) {
        Log.w("LoginReporter", "pre-login before init: operator " + operatorType + ", " + (endTime - startTime) + " ms");
    }
}
