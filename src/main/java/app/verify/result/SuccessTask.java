package app.verify.result;

import app.log.Logger2;

import user.sdk.model.BaseUserSdk;

/**
 * A melvaren success carries only the request token, if any. box, tdToken and changeCheckType
 * stay null.
 */
public class SuccessTask implements Runnable{
    public final SlideCallback owner;

    public SuccessTask(SlideCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VerifyResult slipResult = new VerifyResult();
        VerifyExtraInfo verifyInfo = owner.verifyInfo;
        if (verifyInfo != null) {
            slipResult.requestToken = verifyInfo.requestToken;
        }
        owner.resultListener.onSuccess(slipResult);

        Logger2.log(BaseUserSdk.TAG, "[parserErrorData] 风控洗白成功");
    }
}
