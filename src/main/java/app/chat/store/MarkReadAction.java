package app.chat.store;

import l.d.b_2;

public class MarkReadAction implements b_2<Long> {

    public final DataManager dataManager;

    public MarkReadAction(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(Long targetId) {
        dataManager.dao().markRead(targetId);
    }
}
