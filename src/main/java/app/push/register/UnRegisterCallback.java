/*
 * Logs the outcome of the no-user unregister request from RegisterHelper.unRegisterByDeviceId
 * through Logger2: the error code on failure, the parsed response on success.
 */
package app.push.register;

import app.log.Logger2;

import tech.fenmeria.network.IKNetworkManager;

public class UnRegisterCallback implements IKNetworkManager.Callback {
    @Override
    public void onFailure(int errCode) {
        Logger2.error(RegisterHelper.TAG, "unRegister onFailure: " + errCode);
    }

    @Override
    public void onSuccess(Object data) {
        Logger2.info(RegisterHelper.TAG, "unRegister onSuccess: " + data);
    }
}
