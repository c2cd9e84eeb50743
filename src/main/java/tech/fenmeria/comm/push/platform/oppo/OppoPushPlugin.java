/*
 * Registers the device with OPPO push and reports its register ID through RegisterHelper under
 * platform id 9. init must run first: it starts the SDK, reads the app key and secret from
 * manifest metadata and adds an activity lifecycle callback. Both register paths then report a
 * cached ID, or ask the SDK to register and let a callback handle the result.
 */
package tech.fenmeria.comm.push.platform.oppo;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.msp.push.HeytapPushManager;

import framework.service.loader.annotation.ServiceProvider;

import app.push.oppo.OppoDeviceIdRegisterCallback;
import app.push.oppo.OppoUidRegisterCallback;
import app.push.register.RegisterHelper;
import app.push.log.PushLogger;
import app.push.util.PushUtils;
import app.log.Logger;

import tech.fenmeria.comm.protocol.VendorPushPlugin;

@ServiceProvider(VendorPushPlugin.class)
public class OppoPushPlugin implements VendorPushPlugin {

    public static final String TAG = "OppoPushPlugin";
    public static final int PLATFORM_ID = 9;//欧珀

    /**
     * Starts at -1; register sets it even when push is unsupported, and unRegister resets it to 0
     * only for a matching uid.
     */
    public long uid = -1;
    /**
     * These stay empty until init reads the metadata, so calling register before init passes these
     * defaults to the SDK.
     */
    public String mAppKey = "";
    public String mAppSecret = "";
    public boolean isRegisteredByDeviceId = false;

    @Override
    public void register(@NonNull Context context, long uid) {
        PushLogger.error(TAG, "register isSupportPush:" + HeytapPushManager.isSupportPush());

        this.uid = uid;

        if (!HeytapPushManager.isSupportPush()) {
            return;
        }

        String token = HeytapPushManager.getRegisterID();

        PushLogger.error(TAG, "register token:" + token);

        // A cached ID is reported at once; otherwise the SDK registers asynchronously and
        // OppoUidRegisterCallback receives this plugin, the uid and the context.
        if (!TextUtils.isEmpty(token)) {
            RegisterHelper.registerByUid(context, uid, PLATFORM_ID, token);
        } else {
            //此接口用来注册推送服务
            HeytapPushManager.register(context, mAppKey, mAppSecret, new OppoUidRegisterCallback(this, uid, context));
        }
    }

    @Override
    public void init(@NonNull Context context) {
        //此接口用来初始化opush
        com.heytap.msp.push.HeytapPushManager.init(context, false);


        PushLogger.error(TAG, "init isSupportPush:" + HeytapPushManager.isSupportPush());


        if (!HeytapPushManager.isSupportPush()) {
            return;
        }


        Bundle metaData = PushUtils.getMetaData(context);

        PushLogger.debug(TAG, "init metaData:" + metaData);

        // No metadata leaves the key and secret unchanged and skips the lifecycle callback.
        if (metaData == null) {
            return;
        }

        mAppKey = metaData.getString("OPPO_APP_KEY");
        mAppSecret = metaData.getString("OPPO_APP_SECRET");

        PushLogger.debug(TAG, "init mAppKey:" + mAppKey);
        // Only whether the secret is set gets logged. Below, context is cast to Application, so
        // init needs the application context or it throws ClassCastException.
        PushLogger.debug(TAG, "init mAppSecret set:" + !TextUtils.isEmpty(mAppSecret));


        ((Application)context).registerActivityLifecycleCallbacks(new OppoActivityCallback(this, context));
    }

    @Override
    public void unRegister(@NonNull Context context, long uid) {
        PushLogger.error(TAG, "unRegister uid:" + uid);
        // A different uid leaves the stored one in place, so unregistering a stale user cannot
        // clear a newer one.
        if (this.uid == uid) {
            this.uid = 0;
        }
    }

    @Override
    public void unRegisterByDeviceId(@NonNull Context context) {
        // This only clears the flag and logs; the SDK is not told.
        isRegisteredByDeviceId = false;

        PushLogger.error(TAG, "unRegisterByDeviceId");

        Logger.log("PushUtils", "OppoPushLoader unRegisterByDeviceId", new Object[0]);
    }

    @Override
    public void registerByDeviceId(@NonNull Context context) {
        PushLogger.error(TAG, "registerByDeviceId");

        if (!HeytapPushManager.isSupportPush()) {
            return;
        }

        // Set only after the support check, so unsupported devices keep it false.
        isRegisteredByDeviceId = true;


        String token = HeytapPushManager.getRegisterID();

        PushLogger.error(TAG, "registerByDeviceId token:" + token);

        Logger.log("PushUtils", "OppoPushLoader registerByDeviceId token:" + token, new Object[0]);

        if (!TextUtils.isEmpty(token)) {
            RegisterHelper.registerByDeviceId(context, PLATFORM_ID, token);
        } else {
            //此接口用来注册推送服务
            HeytapPushManager.register(context, mAppKey, mAppSecret, new OppoDeviceIdRegisterCallback(this, context));
        }
    }

    @NonNull
    @Override
    public String name() {
        return TAG;
    }
}
