/*
 * Receives the OPPO SDK's registration result when registering by device ID. For a zero response
 * code and a non-empty registration ID, it forwards the ID to the backend through
 * RegisterHelper.registerByDeviceId with push type 9, but only while the plugin's
 * isRegisteredByDeviceId flag is set.
 */
package app.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import app.push.log.PushLogger;
import app.push.register.RegisterHelper;

import tech.fenmeria.comm.push.platform.oppo.OppoPushPlugin;

public class OppoDeviceIdRegisterCallback extends OppoPushCallbackAdapter {

    public final OppoPushPlugin plugin;
    public final Context context;

    public OppoDeviceIdRegisterCallback(OppoPushPlugin plugin, Context context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        PushLogger.error("OppoPushPlugin", "registerByDeviceId onRegister token:" + registerID);
        if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
            // The plugin flag is read when the SDK calls back, not when this object is built, so
            // clearing it before the callback arrives stops the backend call.
            if (plugin.isRegisteredByDeviceId) {
                RegisterHelper.registerByDeviceId(context, 9, registerID);
            }
        }
    }

    @Override
    public void onUnRegister(int responseCode) {
        super.onUnRegister(responseCode);
    }
}
