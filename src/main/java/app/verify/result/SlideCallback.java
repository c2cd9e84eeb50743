package app.verify.result;

import app.util.Assertions;

import androidx.annotation.Nullable;

import risk.melvaren.model.MelvarenCallback;

/**
 * Melvaren counterpart of the slide verifier callback. Both outcomes are posted as tasks that
 * read this object's extra info and listener.
 */
public class SlideCallback implements MelvarenCallback {

    public final VerifyExtraInfo verifyInfo;
    public final VerifyResultListener resultListener;
    public final ErrorHandler owner;

    public SlideCallback(ErrorHandler owner, VerifyExtraInfo verifyInfo, VerifyResultListener resultListener) {
        this.owner = owner;
        this.verifyInfo = verifyInfo;
        this.resultListener = resultListener;
    }

    @Override
    public void onSuccess() {

        Assertions.post(new SuccessTask(this));
    }

    @Override
    public void onFailure(int errorCode, @Nullable String errorMessage) {

        Assertions.post(new SlideErrorTask(this, errorCode, errorMessage));
    }
}
