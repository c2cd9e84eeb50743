/*
 * Thin wrappers that send verification log lines to Logger2 under one shared tag. The tagged
 * variants put the verifier name in brackets before the message.
 */
package risk.verification.log;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import app.log.Logger2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RiskLog {

    /**
     * Equals RiskVerificationComponent.TAG. MelvarenManager also logs duplicate loads through this
     * class, so those lines appear under this tag too.
     */
    public final static String TAG = "RiskVerificationComponent";

    public static void logVerbose(@NonNull String message) {
        Logger2.v(TAG, message);
    }

    /**
     * For example, logErrorTagged("sms", "timeout") logs "[sms] timeout" at error level.
     */
    public static void logErrorTagged(@NonNull String verifierName, @NonNull String message) {
        Logger2.e(TAG, String.format("[%s] %s", verifierName, message));
    }

    public static void logError(@NonNull String message) {
        Logger2.e(TAG, message);
    }

    public static void logInfo(@NonNull String message) {
        Logger2.i(TAG, message);
    }

    public static void logWarningTagged(@NonNull String verifierName, @NonNull String message) {
        Logger2.w(TAG, String.format("[%s] %s", verifierName, message));
    }

    public static void logWarning(@NonNull String message) {
        Logger2.w(TAG, message);
    }
}
