/*
 * For each emitted target id, calls the DAO's markRead with the host uid and conversation type
 * fixed at construction, so one instance serves many targets.
 */
package app.chat.store;

import rx.functions.Action1;

public class MarkReadAction implements Action1<Long> {

    public final ImStorage dataManager;
    public final long hostUid;
    public final int conversationType;

    public MarkReadAction(ImStorage dataManager, long hostUid, int conversationType) {
        this.dataManager = dataManager;
        this.hostUid = hostUid;
        this.conversationType = conversationType;
    }

    @Override
    public void call(Long targetId) {
        dataManager.dao().markRead(hostUid, targetId, conversationType);
    }
}
