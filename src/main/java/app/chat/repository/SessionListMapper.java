/*
 * Maps a successful conversation-list response to typed conversations and updates the manager and
 * storage along the way. It records hasMore, stores the total unread count and notifies it, saves
 * the parsed records asynchronously, then parses each record's original JSON into the captured
 * class.
 */
package app.chat.repository;

import java.util.ArrayList;
import java.util.List;

import app.json.MessageUtils;
import network.response.ConversationListResponse;
import app.chat.store.ImStorage;
import database.entity.ConversationRecord;
import m.app.util.LogUtils;
import app.net.rx.model.RxResponse;

public class SessionListMapper implements rx.functions.Func1 {
    public final ConversationManager manager;
    public final Class type;

    public SessionListMapper(ConversationManager manager, Class type) {
        this.manager = manager;
        this.type = type;
    }

    public List call(RxResponse response) {
        // Data must be present, because a null payload throws NullPointerException at
        // data.hasMore.
        ConversationListResponse data = (ConversationListResponse) response.getData();
        ConversationManager.setHasMore(this.manager, data.hasMore);
        LogUtils.logDebug("查询首屏会话列表，服务hasMore=" + data.hasMore);

        ConversationManager.setHistoryOffset(
                this.manager,
                data.totalUnreadCount
        );
        // The notified count is read back from the manager, so it equals the data.totalUnreadCount
        // value just set.
        ConversationManager.notifyUnReadCountOf(this.manager, ConversationManager.getHistoryOffset(this.manager));
        List<ConversationRecord> remoteList = MessageUtils.parseConversationRecords(data.conversationList);
        ImStorage.getInstance().updateAsync(remoteList);

        // The typed objects come from each record's originDataString and keep the order of
        // remoteList.
        List<String> jsonList = new ArrayList<>();
        for (ConversationRecord record : remoteList) {
            jsonList.add(record.originDataString);
        }
        return MessageUtils.parseConversationJsonList(jsonList, this.type);
    }

    @Override
    public Object call(Object response) {
        return call((RxResponse) response);
    }
}
