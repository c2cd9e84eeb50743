/*
 * Timer job that asks the szlm SDK for an OAID until one is stored; OaidListener writes the
 * preference that this task checks.
 */
package app.atom;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.Timer;
import java.util.TimerTask;

public class OaidQueryTask extends TimerTask {
    public final Context context;
    public final AtomManager manager;
    public final Timer timer;
    public OaidQueryTask(AtomManager manager, Context context, Timer timer) {
        this.manager = manager;
        this.context = context;
        this.timer = timer;
    }
    @Override
    public void run() {
        // The stored "oaid" preference is the stop signal: once it is non-empty, the shared timer
        // is cancelled.
        if (TextUtils.isEmpty(AtomManager.getPrefs(manager).getString("oaid", ""))) {
            Main.getOpenAnmsID(this.context, new OaidListener(this));
        } else {
            this.timer.cancel();
        }
    }
}
