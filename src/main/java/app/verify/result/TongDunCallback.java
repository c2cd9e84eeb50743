/*
 * Adapter from the slide verifier's callback to VerifyResultListener; it also holds the extra info
 * whose request token and check type BoxTokenTask copies into a success result.
 */
package app.verify.result;

import app.util.Assertions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tech.fenmeria.ikrisk.verification.ext.tongdun.verifier.TongDunSlideVerifyCallback;

/**
 * Bridges the verifier's two outcomes to VerifyResultListener. Neither method calls the listener
 * directly; both go through Assertions.post as separate tasks.
 */
public class TongDunCallback implements TongDunSlideVerifyCallback {
    public final VerifyResultListener resultListener;
    public final VerifyExtraInfo verifyInfo;
    public final ErrorHandler owner;

    public TongDunCallback(ErrorHandler owner, VerifyExtraInfo verifyInfo, VerifyResultListener resultListener) {
        this.owner = owner;
        this.verifyInfo = verifyInfo;
        this.resultListener = resultListener;
    }

    /**
     * The two overloads named a are told apart by their parameters: two strings mean success, an
     * int code with a message means failure.
     */
    @Override
    public void a(@NonNull String box, @NonNull String tdToken) {
        Assertions.post(new BoxTokenTask(this, box, tdToken));
    }

    @Override
    public void a(int errorCode, @Nullable String errorMessage) {
        Assertions.post(new NetErrorTask(this, errorCode, errorMessage));
    }
}
