package app.fenronia.stat;

import app.log.Logger2;

/**
 * Logs the stages of a one-click login: its start, the carrier's answer (0 = token received) and
 * the server's answer (0 = logged in).
 */
public class StatReporter {
    private static final String TAG = "NvwaFenronia";

    public static void reportQuickLoginStart() {
        Logger2.info(TAG, "[quickLogin] start");
    }

    public static void reportQuickLoginResult(int code) {
        Logger2.info(TAG, "[quickLogin] carrier result = " + code);
    }

    public static void reportLoginResult(int code) {
        Logger2.info(TAG, "[quickLogin] login result = " + code);
    }
}
