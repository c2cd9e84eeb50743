/*
 * Receives an OAID from the szlm SDK callback, saves it under the manager's "oaid" preference,
 * pushes it into the AtomManager singleton, and forwards it to each registered AtomListener.
 */
package app.atom;

import android.text.TextUtils;

import cn.shuzilm.core.Listener;

import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger2;

public class OaidListener implements Listener {
    public final OaidQueryTask task;
    public OaidListener(OaidQueryTask task) {
        this.task = task;
    }
    @Override
    public void handler(String oaid) {
        // Empty or null results are dropped, leaving the preference unset so OaidQueryTask asks
        // again on its next run.
        if(!TextUtils.isEmpty(oaid)) {
            Logger2.e("AtomManager", "got oaid from szlm sdk: " + oaid);
            AtomManager.getPrefs(task.manager).edit().putString("oaid", oaid).apply();
            AtomManager.getInstance().newBuilder().setOaid(oaid).apply();
            if(AtomManager.getListeners(task.manager) != null) {
                for(AtomManager.AtomListener listener: (CopyOnWriteArrayList<AtomManager.AtomListener>) AtomManager.getListeners(task.manager)) {
                    if(listener == null) continue;
                    listener.onOaid(oaid);
                }
            }
        }
    }
}
