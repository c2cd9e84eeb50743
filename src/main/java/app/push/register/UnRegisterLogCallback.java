/*
 * Logs the outcome of RegisterHelper.unRegisterByUid to the Android log: the error code at error
 * level, the parsed response at debug level.
 */
package app.push.register;

import android.util.Log;

import tech.fenmeria.network.IKNetworkManager;

public class UnRegisterLogCallback implements IKNetworkManager.Callback {
    @Override
    public void onFailure(int errCode) {
        Log.e(RegisterHelper.TAG, "unRegister onFailure: " + errCode);
    }

    @Override
    public void onSuccess(Object data) {
        Log.d(RegisterHelper.TAG, "unRegister onSuccess: " + data);
    }
}
