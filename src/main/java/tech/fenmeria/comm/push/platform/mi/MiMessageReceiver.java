/*
 * Handles Xiaomi push broadcasts. A successful register result carries the token in its first
 * argument, and that token is registered by uid when MiPushPlugin holds one. A clicked
 * notification opens MiPushDispatcher with the message content in the "data" extra. Pass-through
 * messages go to the pass-through handler under the Xiaomi channel type. Arrived notifications are
 * only logged.
 */
package tech.fenmeria.comm.push.platform.mi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.push.core.passthrough.PassThroughHandler;
import app.push.log.PushLogger;
import app.push.register.RegisterHelper;

public class MiMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "MiMessageReceiver";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Holds the first argument, or null when the list is missing or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success. A failed result or an empty argument registers
            // nothing.
            if (miPushCommandMessage.getResultCode() == 0L && !TextUtils.isEmpty(cmdArg1)) {
                long uid = MiPushPlugin.uid;
                // uid stays 0 until MiPushPlugin.register runs. If this result arrives first,
                // register later fetches the token itself through MiPushClient.getRegId.
                if (uid > 0) {
                    RegisterHelper.registerByUid(context,uid,MiPushPlugin.CHANNEL_TYPE,cmdArg1);

                }
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        PushLogger.error(TAG, "onNotificationMessageArrived message:" + miPushMessage);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Intent intent = new Intent();
        intent.setClass(context, MiPushDispatcher.class);
        // NEW_TASK is needed because a receiver's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // This key must match the one MiPushDispatcher reads.
        intent.putExtra("data", message.getContent());
        context.startActivity(intent);

    }

    /*** 接受透传消息*/
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PassThroughHandler.handlePassThrough(context,MiPushPlugin.CHANNEL_TYPE,message.getContent());

    }
}
