/*
 * Returns the DAO's unread count for the id given at construction. The this qualifier picks that
 * field over the same-named argument, and a null field throws on unboxing.
 */
package app.chat.store;

public class UnreadCountFunc implements rx.functions.Func1<Long, Integer> {

    public final ImStorage dataManager;
    public final Long conversationId;

    public UnreadCountFunc(ImStorage dataManager, Long conversationId) {
        this.dataManager = dataManager;
        this.conversationId = conversationId;
    }

    @Override
    public Integer call(Long conversationId) {
        return dataManager.dao().queryUnreadCount(this.conversationId.longValue());
    }
}
