package app.chat.repository;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.im.core.ImCenter;
import app.im.core.api.model.ConversationBase;
import app.json.MessageUtils;
import network.response.ConversationListResponse;
import app.chat.store.ImStorage;
import m.app.util.ConversationUtils;
import m.app.util.GsonProvider;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;

/**
 * 会话列表映射器，处理从网络请求到的会话列表，将其转换为内部可用的数据结构，并更新相关状态
 */
public class ConversationListMapper implements Func1<RxResponse<ConversationListResponse>, List<ConversationBase>> {
    public final ConversationManager historyManager;
    public final Class messageClass;

    public ConversationListMapper(ConversationManager historyManager, Class messageClass) {
        this.historyManager = historyManager;
        this.messageClass = messageClass;
    }

    /**
     * Assumes getData() and its conversationList are non-null, because success is not checked
     * here.
     */
    @Override
    public List<ConversationBase> call(RxResponse<ConversationListResponse> response) {
        ConversationListResponse data = response.getData();
        // The offset starts from the server's total unread count.
        ConversationManager.setHistoryOffset(historyManager, data.totalUnreadCount);
        // json list
        List<String> jsonList = new ArrayList<>();
        List<Long> targetIds = new ArrayList<>();
        // Each element is written back to JSON text so the shared parser can read it.
        for (JsonElement element : data.conversationList) {
            jsonList.add(GsonProvider.getGson().toJson(element));
        }
        List<ConversationBase> conversations = MessageUtils.parseConversationJsonList(jsonList, messageClass);

        // merge draft
        for (ConversationBase entity : conversations) {
            targetIds.add(entity.targetId);
            // The conversation open in the session store has its unread count subtracted from the
            // offset, floored at 0, and cleared. Example: a total of 10 with 3 unread here gives
            // 7.
            if (entity.targetId == ImCenter.getInstance().sessionStore.targetId && entity.conversationType == ImCenter.getInstance().sessionStore.conversationType) {
                ConversationManager.setHistoryOffset(historyManager, Math.max(0, ConversationManager.getHistoryOffset(historyManager) - entity.unreadCount));
                entity.unreadCount = 0;
            }
        }

        // Drafts are merged before saving, so the saved rows carry them.
        ConversationUtils.mergeDrafts(conversations, ImStorage.getInstance().loadByIds(messageClass, targetIds));
        // Listeners get the adjusted total, not the raw server total.
        ConversationManager.notifyUnReadCountOf(historyManager, ConversationManager.getHistoryOffset(historyManager));
        ImStorage.getInstance().replaceAsync(conversations);
        return conversations;
    }
}
