/*
 * Registers the device with vivo push and reports its reg ID through RegisterHelper under platform
 * id 10. init initializes the client and turns push on. register and registerByDeviceId report an
 * ID only if the client already has one. When the ID is not yet known, the uid kept in a static
 * field lets VIVOMessageReceiver report it once it arrives.
 */
package tech.fenmeria.comm.push.platform.vivo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import framework.service.loader.annotation.ServiceProvider;

import app.push.log.PushLogger;
import app.push.register.RegisterHelper;
import app.push.vivo.VivoStateListener;
import app.log.Logger;

import tech.fenmeria.comm.protocol.VendorPushPlugin;

@ServiceProvider(VendorPushPlugin.class)
public class VivoPushPlugin implements VendorPushPlugin {

    public static final String TAG = "VivoPushPlugin";
    public final static int PLATFORM_ID = 10;//vivo

    /**
     * Static so VIVOMessageReceiver can read it; it starts at 0, which the receiver treats as no
     * user.
     */
    public static long uid;

    @Override
    public void unRegister(@NonNull Context context, long uid) {
        PushLogger.error(TAG, "unRegister uid:" + uid);
        if (VivoPushPlugin.uid == uid) {
            VivoPushPlugin.uid = 0;
        }
    }

    @Override
    public void register(@NonNull Context context, long uid) {
        // Stored before the support check, so unRegister and the receiver see it even when nothing
        // is reported here.
        VivoPushPlugin.uid = uid;

        PushLogger.error(TAG, "register isSupport:" + PushClient.getInstance(context).isSupport());

        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        String regId = PushClient.getInstance(context).getRegId();

        PushLogger.error(TAG, "register regId:" + regId);

        // When regId is empty nothing is sent here; VIVOMessageReceiver reports it on arrival,
        // provided uid is still above 0.
        if (!TextUtils.isEmpty(regId)) {
            RegisterHelper.registerByUid(context, uid, PLATFORM_ID, regId);
        }
    }

    @Override
    public void init(@NonNull Context context) {
        PushLogger.error(TAG, "init isSupport:" + PushClient.getInstance(context).isSupport());


        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        // A failed initialize is only printed, and turnOnPush still runs afterwards.
        try {
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }

        // 开启push
        PushClient.getInstance(context).turnOnPush(new VivoStateListener(this));
    }

    @Override
    public void unRegisterByDeviceId(@NonNull Context context) {
        // This only logs; there is no SDK call and no state change.
        Logger.log("PushUtils", "VivoPushPluginunRegisterByDeviceId", new Object[0]);
    }

    @Override
    public void registerByDeviceId(@NonNull Context context) {
        Logger.log("PushUtils", "VivoPushPluginregisterByDeviceId isSupport:" + PushClient.getInstance(context).isSupport(), new Object[0]);


        PushLogger.error(TAG, "registerByDeviceId isSupport:" + PushClient.getInstance(context).isSupport());


        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        String regId = PushClient.getInstance(context).getRegId();

        PushLogger.error(TAG, "registerByDeviceId regId:" + regId);

        // Without an ID nothing is registered by device, and the receiver only ever reports by
        // uid.
        if (!TextUtils.isEmpty(regId)) {
            RegisterHelper.registerByDeviceId(context, PLATFORM_ID, regId);
        }
    }

    @NonNull
    @Override
    public String name() {
        return TAG;
    }
}
