/*
 * Xiaomi push plugin with channel type 3, marked as a VendorPushPlugin service provider. In the
 * main process, init calls registerPush with MI_APP_ID and MI_APP_KEY from the app meta-data, and
 * in every process it installs MiPushLogger. register and registerByDeviceId fetch the current
 * regId and forward it through RegisterHelper only when it is non-empty. The static uid is shared
 * with MiMessageReceiver, which registers by uid when a register result comes back later.
 */
package tech.fenmeria.comm.push.platform.mi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import framework.service.loader.annotation.ServiceProvider;

import app.push.mi.MiPushLogger;
import app.push.log.PushLogger;
import app.push.register.RegisterHelper;
import app.push.util.PushUtils;

import tech.fenmeria.comm.protocol.VendorPushPlugin;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@SuppressLint("RestrictedApi")
@ServiceProvider(VendorPushPlugin.class)
public class MiPushPlugin implements VendorPushPlugin {
    public static final String TAG = "MiPushPlugin";

    public static final int CHANNEL_TYPE = 3;

    public static long uid = 0;

    @Override
    public void init(@NonNull Context context) {

        // Other processes skip registerPush but still get the logger set below.
        if (PushUtils.isMainProcess(context)) {
            Bundle metaData = PushUtils.getMetaData(context);
            // Missing meta-data skips registration without raising an error.
            if (metaData != null) {
                PushLogger.error(TAG,"init registerPush");
                MiPushClient.registerPush(context, metaData.getString("MI_APP_ID"), metaData.getString("MI_APP_KEY"));
            }
        }

        Logger.setLogger(context,new MiPushLogger(this));

    }

    @Override
    public void register(@NonNull Context context, long uid) {
        // Stored before the token lookup, so MiMessageReceiver can register this uid if the token
        // only arrives later.
        MiPushPlugin.uid = uid;
        String token = MiPushClient.getRegId(context);
        PushLogger.error(TAG,"register token:"+token);
        if(!TextUtils.isEmpty(token)) {
            RegisterHelper.registerByUid(context,uid,CHANNEL_TYPE,token);
        }
    }

    @Override
    public void registerByDeviceId(@NonNull Context context) {
        PushLogger.error(TAG,"registerByDeviceId");
        String token = MiPushClient.getRegId(context);
        if(!TextUtils.isEmpty(token)) {
            RegisterHelper.registerByDeviceId(context, CHANNEL_TYPE,token);
        }
    }

    @Override
    public void unRegister(@NonNull Context context, long uid) {
        PushLogger.error(TAG,"unRegister uid:"+uid);

        // Only the current uid is cleared; a different uid leaves the stored one in place.
        if(uid == MiPushPlugin.uid) {
            MiPushPlugin.uid = 0;
        }
    }

    @Override
    public void unRegisterByDeviceId(@NonNull Context context) {
        // Only logs; the device-id unregister does nothing else.
        PushLogger.error(TAG,"unRegisterByDeviceId");

    }

    @NonNull
    @Override
    public String name() {
        return TAG;
    }
}
