/*
 * Receives HMS push callbacks. Non-empty data messages go to the pass-through handler under the
 * Huawei channel type. Each new non-empty token is kept in the static token field for
 * HuaWeiPushPlugin to read. It is also registered through RegisterHelper by uid, by device id, or
 * both, depending on the current state.
 */
package tech.fenmeria.comm.push.platform.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.push.log.PushLogger;
import app.push.core.PushFacade;
import app.push.register.RegisterHelper;
import app.push.core.passthrough.PassThroughHandler;

public class HuaWeiMessageService extends HmsMessageService {
    public static final String TAG = "HuaWeiMessageService";

    /**
     * Static and shared with HuaWeiPushPlugin; it stays null until the first non-empty onNewToken.
     */
    public static String token;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushLogger.error(TAG,"onMessageReceived remoteMessage:"+remoteMessage);
        String content = remoteMessage.getData();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //透传
        PassThroughHandler.handlePassThrough(getApplicationContext(),HuaWeiPushPlugin.CHANNEL_TYPE,content);

    }

    @Override
    public void onNewToken(String s) {
        PushLogger.error(TAG,"onNewToken token:"+s);
        PushLogger.error(TAG,"onNewToken sUId:"+HuaWeiPushPlugin.uid);
        if(TextUtils.isEmpty(s)) {
            return;
        }

        token = s;

        // uid stays 0 until HuaWeiPushPlugin.register sets it. If the token arrives first,
        // register later sends it by uid using the cached field.
        if(HuaWeiPushPlugin.uid > 0) {
            RegisterHelper.registerByUid(getApplicationContext(),HuaWeiPushPlugin.uid,HuaWeiPushPlugin.CHANNEL_TYPE,s);
        }

        // The device-id registration follows only when the facade reports that it is registered.
        if (PushFacade.getInstance().isRegistered()) {
            RegisterHelper.registerByDeviceId(getApplicationContext(),HuaWeiPushPlugin.CHANNEL_TYPE,s);
        }

    }
}
