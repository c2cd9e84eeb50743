/*
 * Processes one page of history conversations fetched from the server and decides whether to fetch
 * another. It stores the unread total and the hasMore flag on the ConversationManager, parses the
 * page and derives the next page cursor. It then checks the page against stored records and
 * appends it to the shared result list. Fetching continues through
 * ConversationManager.fetchHistoryConversationsOf with the same list and listener until a stop
 * condition calls onSuccess.
 */
package app.chat.repository;

import android.util.Pair;

import java.util.List;

import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.json.JsonUtil;
import m.app.util.ConversationUtils;
import app.json.MessageUtils;
import m.a.x.im.callback.ActionListener;
import app.chat.store.ImStorage;
import m.app.util.LogUtils;
import network.response.ConversationListResponse;

      public class HistoryConversationHandler implements Action1<RxResponse<ConversationListResponse>> {
      public final ConversationManager owner;
      public final Class type;
      public final Pair pageVersionId;
      public final List result;
      public final Object tag;
      public final ActionListener listener;

      public HistoryConversationHandler(ConversationManager owner, Class type, Pair pageVersionId, List result, Object tag, ActionListener listener) {
         this.owner = owner;
         this.type = type;
         this.pageVersionId = pageVersionId;
         this.result = result;
         this.tag = tag;
         this.listener = listener;
      }

      public void call(RxResponse<ConversationListResponse> response) {
         final ConversationListResponse data = response.getData();
         // The unread total is stored first and then read back for the unread notification, so
         // listeners see the server's value.
         ConversationManager.setHistoryOffset(owner, data.totalUnreadCount);
         ConversationManager.notifyUnReadCountOf(owner, ConversationManager.getHistoryOffset(owner));
         ConversationManager.setHasMore(owner, data.hasMore);
         LogUtils.logDebug("从服务拉取历史会话, 服务hasMore=" + data.hasMore);
         if (data.conversationList != null) {
            LogUtils.logDebug(() -> "从服务拉取历史model = " + JsonUtil.toJson(data.conversationList));
         }
         List dataList = MessageUtils.parseConversationJsonElements(data.conversationList,
               this.type);
         // The next cursor pair is derived from this page and the current cursor; comparing it
         // with the current pair below detects a page that did not move the cursor forward.
         Pair<Long, Long> nextPageVersionId = MessageUtils.minTopAndNormalVersions(dataList, ((Long) this.pageVersionId.first).longValue(),
               ((Long) this.pageVersionId.second).longValue());
         List targetIds = ConversationUtils.getTargetIds(dataList);
         // Stored records for the page's target ids are loaded and matched against the page before
         // it is added to the result.
         ConversationUtils.removeMatchingTargets(dataList,
               ImStorage.getInstance().loadByIds(this.type, targetIds));
         this.result.addAll(dataList);
         if (!ConversationManager.hasMore(owner)) {
            this.listener.onSuccess();
            return;
         }

         // For example, 8 collected items plus 4 new ones gives 12, which is more than 10, so
         // fetching stops; 8 plus 2 gives 10, so another page is requested if the cursor moved.
         int value = this.result.size();

         // stop once enough items were collected, nothing came back, or the page cursor did not move
         if ((value > 10 || dataList.size() <= 0)
               || (nextPageVersionId.first.longValue() == ((Long) this.pageVersionId.first).longValue()
                     && nextPageVersionId.second.longValue() == ((Long) this.pageVersionId.second).longValue())) {
            this.listener.onSuccess();
            return;
         }

         // The recursive call reuses the same result list, so items accumulate across pages until
         // a stop condition is reached.
         ConversationManager.fetchHistoryConversationsOf(this.owner, this.result, nextPageVersionId, this.tag, this.type, this.listener);
      }
   }
