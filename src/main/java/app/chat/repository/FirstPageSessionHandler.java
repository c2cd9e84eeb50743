/*
 * Success action for the first page of conversations: narrows the manager's page version pair from
 * the returned list, passes the list and the hasMore flag to the callback, then starts loading
 * user infos for the listed conversations.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Action1;

import app.im.core.ImCenter;
import m.a.x.im.callback.ConversationListCallback;
import app.json.MessageUtils;
import m.app.util.LogUtils;

public class FirstPageSessionHandler implements Action1<List> {
    public final ConversationManager manager;
    public final ConversationListCallback callback;

    public FirstPageSessionHandler(ConversationManager manager, ConversationListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(List conversationList) {
        // An empty list leaves the page version pair unchanged, but the callback below still runs
        // and receives the empty list.
        if (!conversationList.isEmpty()) {
            // The new pair is computed from the list together with the first and second values of
            // the current pair, so the stored pair moves only as far as
            // MessageUtils.minTopAndNormalVersions returns.
            ConversationManager.setPageVersionId(this.manager,
                    MessageUtils.minTopAndNormalVersions(
                            conversationList,
                            ConversationManager.getPageVersionId(this.manager).first,
                            ConversationManager.getPageVersionId(this.manager).second
                    )
            );
            LogUtils.logDebug("查询服务首屏会话后 nextPageVersionId =: " + ConversationManager.getPageVersionId(this.manager));
        }

        LogUtils.logConversations("查询服务首屏结束, 回调业务数据 hasMore=" + ConversationManager.hasMore(this.manager), conversationList);


        if (this.callback != null) {
            this.callback.onListResult(conversationList, ConversationManager.hasMore(this.manager));
        }

        // Runs after the callback and also runs when no callback is set.
        ImCenter.getInstance().userListenerHub.loadUserInfosFromConversations(conversationList);
    }
}
