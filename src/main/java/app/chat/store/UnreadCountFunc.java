package app.chat.store;

public class UnreadCountFunc implements l.d.A<Long, Integer> {

    public final DataManager dataManager;
    public final Long conversationId;

    public UnreadCountFunc(DataManager dataManager, Long conversationId) {
        this.dataManager = dataManager;
        this.conversationId = conversationId;
    }

    @Override
    public Integer call(Long conversationId) {
        return dataManager.dao().queryUnreadCount(this.conversationId.longValue());
    }
}
