/*
 * Runnable that turns a successful slide verification, a box and token pair, into a VerifyResult
 * for the owning TongDunCallback's listener. The request token and check type are copied from the
 * owner's extra info when it exists and otherwise stay null; logging follows delivery.
 */
package app.verify.result;

import app.log.Logger2;

import user.sdk.model.BaseUserSdk;

public class BoxTokenTask implements Runnable {
    public final TongDunCallback owner;
    public final String box;
    public final String tdToken;

    public BoxTokenTask(TongDunCallback owner, String box, String tdToken) {
        this.owner = owner;
        this.box = box;
        this.tdToken = tdToken;
    }

    @Override
    public void run() {
        VerifyResult result = new VerifyResult();
        result.box = box;
        result.tdToken = tdToken;
        VerifyExtraInfo verifyInfo = owner.verifyInfo;
        if (verifyInfo != null) {
            result.requestToken = verifyInfo.requestToken;
            result.changeCheckType = verifyInfo.changeCheckType;
        }
        owner.resultListener.onSuccess(result);
        Logger2.log(BaseUserSdk.TAG, "[parserErrorData] 防爆成功 box: %s token：%s", box, tdToken);
    }
}
