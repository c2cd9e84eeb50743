package app.chat.store;

import rx.functions.Action1;

public class MarkReadAction implements Action1<Long> {

    public final ImStorage dataManager;

    public MarkReadAction(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(Long targetId) {
        dataManager.dao().markRead(targetId);
    }
}
