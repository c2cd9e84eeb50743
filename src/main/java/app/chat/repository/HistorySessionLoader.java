/*
 * Handles conversations read from local storage for a history request. If fewer than 10 came back
 * and the manager still reports more history, it asks the server instead. Otherwise it moves the
 * manager's page cursor forward based on the list, gives the callback a copy of the list with the
 * hasMore flag, and starts a local data sync.
 */
package app.chat.repository;

import java.util.ArrayList;
import java.util.List;

import app.json.MessageUtils;
import rx.functions.Action1;
import app.message.model.ConversationRequest;
import m.a.x.im.callback.ConversationListCallback;
import m.app.util.LogUtils;

public class HistorySessionLoader implements Action1<List> {
   public final ConversationManager owner;
   public final ConversationRequest request;
   public final Class type;
   public final ConversationListCallback callback;


   public HistorySessionLoader(ConversationManager owner, ConversationRequest request, Class type, ConversationListCallback callback) {
      this.owner = owner;
      this.request = request;
      this.type = type;
      this.callback = callback;
   }

   public void call(List list) {
      // For example, 6 local rows with hasMore true go to the server; 12 rows, or 6 rows with
      // hasMore false, are delivered as they are.
      if(list.size() < 10 && ConversationManager.hasMore(this.owner)) {
         ConversationManager.requestHistoryConversationsOf(this.owner, this.request, this.type, this.callback);
      } else {
         ConversationManager.setPageVersionId(this.owner, MessageUtils.minTopAndNormalVersions(list, ((Long)ConversationManager.getPageVersionId(this.owner).first).longValue(), ((Long)ConversationManager.getPageVersionId(this.owner).second).longValue()));
         LogUtils.logDebug("查询本地历史会话后 nextPageVersionId =: " + ConversationManager.getPageVersionId(this.owner));
         LogUtils.logConversations("查询本地历史会话结果 hasMore = " + ConversationManager.hasMore(this.owner), list);
         if(this.callback != null) {
            // The callback receives a new ArrayList, so changes it makes do not reach the list
            // later passed to syncLocalDataOf; the sync runs only when a callback exists.
            this.callback.onListResult(new ArrayList(list), ConversationManager.hasMore(this.owner));
            ConversationManager.syncLocalDataOf(this.owner, list, this.request.extra, this.type);
         }
      }

   }
}
