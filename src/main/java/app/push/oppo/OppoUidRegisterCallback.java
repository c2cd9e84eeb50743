/*
 * Receives the OPPO SDK's registration result for a user. When the response code is 0, the
 * registration ID is non-empty and the uid captured at construction is positive, it sends them to
 * RegisterHelper.registerByUid with push type 9. A uid of 0 or below sends nothing.
 */
package app.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import app.push.log.PushLogger;
import app.push.register.RegisterHelper;

import tech.fenmeria.comm.push.platform.oppo.OppoPushPlugin;

public class OppoUidRegisterCallback extends OppoPushCallbackAdapter {

    public final OppoPushPlugin plugin;
    public final long uid;
    public final Context context;

    public OppoUidRegisterCallback(OppoPushPlugin plugin, long uid, Context context) {
        this.plugin = plugin;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        PushLogger.error("OppoPushPlugin", "register onRegister token:" + registerID);
        if (responseCode == 0 && !TextUtils.isEmpty(registerID) && uid > 0) {
            RegisterHelper.registerByUid(context, uid, 9, registerID);
        }
    }
}
