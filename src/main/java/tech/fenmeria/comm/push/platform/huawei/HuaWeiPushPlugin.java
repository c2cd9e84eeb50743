/*
 * Huawei push plugin with channel type 8, marked as a VendorPushPlugin service provider. init
 * enables HMS auto-init. register and registerByDeviceId only forward the token that
 * HuaWeiMessageService has cached, and do nothing while that token is empty. The static uid lets
 * the service register by uid when a token arrives after register. Unregistering only clears uid
 * in memory.
 */
package tech.fenmeria.comm.push.platform.huawei;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.push.HmsMessaging;

import framework.service.loader.annotation.ServiceProvider;

import app.push.register.RegisterHelper;
import app.push.log.PushLogger;

import tech.fenmeria.comm.protocol.VendorPushPlugin;

@ServiceProvider(VendorPushPlugin.class)
public class HuaWeiPushPlugin implements VendorPushPlugin {
    public static final String TAG = "HuaWeiPushPlugin";

    public static final int CHANNEL_TYPE = 8;

    /**
     * Static so that HuaWeiMessageService can read it; 0 means no user.
     */
    public static long uid = 0;

    @Override
    public void init(@NonNull Context context) {
        PushLogger.error(TAG,"init");
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    @Override
    public void register(@NonNull Context context, long uid) {
        // Stored before the token check, so a later onNewToken can still register this uid.
        HuaWeiPushPlugin.uid = uid;
        PushLogger.error(TAG,"register sTOKEN:"+HuaWeiMessageService.token);

        if(!TextUtils.isEmpty(HuaWeiMessageService.token)) {
            RegisterHelper.registerByUid(context,uid, CHANNEL_TYPE,HuaWeiMessageService.token);
        }
    }

    @Override
    public void registerByDeviceId(@NonNull Context context) {
        PushLogger.error(TAG,"registerByDeviceId sTOKEN:"+HuaWeiMessageService.token);
        if(!TextUtils.isEmpty(HuaWeiMessageService.token)) {
            RegisterHelper.registerByDeviceId(context, CHANNEL_TYPE,HuaWeiMessageService.token);
        }
    }

    @Override
    public void unRegister(@NonNull Context context, long uid) {
        PushLogger.error(TAG,"unRegister uid:"+uid);

        // Only the current uid is cleared. For example, unRegister with 42 while uid is 7 leaves 7
        // in place.
        if(HuaWeiPushPlugin.uid == uid) {
            HuaWeiPushPlugin.uid = 0;
        }
    }

    @Override
    public void unRegisterByDeviceId(@NonNull Context context) {
        // Only logs; nothing else happens for a device-id unregister.
        PushLogger.error(TAG,"unRegisterByDeviceId");

    }

    @NonNull
    @Override
    public String name() {
        return TAG;
    }
}
