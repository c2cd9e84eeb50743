/*
 * Success branch for loading the stored history conversation list. It moves the page cursor,
 * fetches user info for the loaded conversations and passes the list to the owner's callback.
 */
package app.chat.repository;

import java.util.List;

import app.im.core.ImCenter;
import app.json.MessageUtils;
import m.app.util.LogUtils;
import rx.functions.Action1;

/**
 * 历史会话列表加载结果处理
 */
public class HistoryListAction implements Action1<List> {
    public final HistoryLoadCallback owner;

    public HistoryListAction(HistoryLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call(List conversationList) {
        // The next page cursor becomes the minimum of the list's top and normal versions and the
        // current pair. This lets the following page continue below the oldest entry loaded.
        ConversationManager.setPageVersionId(owner.historyManager, MessageUtils.minTopAndNormalVersions(
                conversationList,
                ConversationManager.getPageVersionId(owner.historyManager).first,
                ConversationManager.getPageVersionId(owner.historyManager).second));
        LogUtils.logError("拉历史会话列表: nextPageVersionId = " + ConversationManager.getPageVersionId(owner.historyManager));
        ImCenter.getInstance().userListenerHub.loadUserInfosFromConversations(conversationList);
        LogUtils.logConversations("拉历史会话列表结果 hasMore = " + true, conversationList);
        if (owner.callback != null) {
            // hasMore is passed as true for every loaded page, whatever size the list has.
            owner.callback.onListResult(conversationList, true);
        }
    }
}
