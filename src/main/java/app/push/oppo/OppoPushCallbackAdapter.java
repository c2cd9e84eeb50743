/*
 * No-op implementation of every ICallBackResultService method, so the OPPO register callbacks
 * extend it and override only the results they handle; any callback they do not override is
 * ignored.
 */
package app.push.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO推送，回调代码应用类
 *
 */
 
public class OppoPushCallbackAdapter implements ICallBackResultService {

    public OppoPushCallbackAdapter() {

    }

    @Override
    public void onRegister(int responseCode, String registerID) {

    }

    @Override
    public void onUnRegister(int responseCode) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }
}
