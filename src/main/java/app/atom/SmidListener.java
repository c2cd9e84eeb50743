/*
 * Handles the smid result from the szlm SDK query started by SmidQueryTask, persisting and
 * broadcasting only ids that pass AtomManager.checkNonZeroId.
 */
package app.atom;

import cn.shuzilm.core.Listener;

import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger2;

public class SmidListener implements Listener {
    public final SmidQueryTask queryTask;
    public SmidListener(SmidQueryTask task) {
        this.queryTask = task;
    }
    @Override
    public void handler(String smid) {
        if(AtomManager.checkNonZeroId(queryTask.manager, smid)) {
            Logger2.e("AtomManager", "got smid from szlm sdk: " + smid);
            // Saving to the "smid" preference is what lets the next SmidQueryTask run cancel the
            // timer instead of querying again.
            AtomManager.getPrefs(queryTask.manager).edit().putString("smid", smid).apply();
            AtomManager.getInstance().newBuilder().setSmid(smid).apply();
            if(AtomManager.getListeners(queryTask.manager) != null) {
                for(AtomManager.AtomListener listener: (CopyOnWriteArrayList<AtomManager.AtomListener>) AtomManager.getListeners(queryTask.manager)) {
                    if(listener == null) continue;
                    listener.onSmid(smid);
                }
            }
        } else {
            // A rejected id is only logged, so the timer keeps retrying.
            Logger2.e("AtomManager", "got smid from szlm sdk failed!! " + smid);
        }
    }

}
