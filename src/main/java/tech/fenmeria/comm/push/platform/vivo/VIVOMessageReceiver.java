/*
 * Takes the register ID delivered by the vivo SDK and reports it by uid under platform id 10, the
 * id VivoPushPlugin also uses.
 */
package tech.fenmeria.comm.push.platform.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.log.PushLogger;
import app.push.register.RegisterHelper;

public class VIVOMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regID) {
        PushLogger.error("VIVOMessageReceiver", "onReceiveRegId regID:" + regID);
        PushLogger.error("VIVOMessageReceiver","onReceiveRegId sUID:"+ VivoPushPlugin.uid);

        if (!TextUtils.isEmpty(regID)) {
            long uid = VivoPushPlugin.uid;
            // uid is 0 before any register and after a matching unRegister, so no report is made
            // then.
            if (uid > 0) {
                RegisterHelper.registerByUid(context, uid, 10, regID);
            }
        }
    }
}
