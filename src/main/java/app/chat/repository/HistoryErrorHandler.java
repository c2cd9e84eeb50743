/*
 * Reports an unsuccessful history conversation response to the optional ActionListener with its
 * code and error message, using an empty string when the message is null, and logs a warning. A
 * successful response, or a missing listener, produces no action at all, not even the log entry.
 */
package app.chat.repository;

import rx.functions.Action1;
import m.a.x.im.callback.ActionListener;
import m.app.util.LogUtils;
import app.net.rx.model.RxResponse;
import network.response.ConversationListResponse;

public class HistoryErrorHandler implements Action1<RxResponse<ConversationListResponse>> {
   public final ConversationManager owner;
   public final ActionListener callback;


   public HistoryErrorHandler(ConversationManager owner, ActionListener callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void call(RxResponse<ConversationListResponse> response) {
      if(!response.isSuccess() && this.callback != null) {
         String msg = response.getErrorMessage();
         this.callback.onFailure(response.getCode(), msg == null?"":response.getErrorMessage());
         LogUtils.logWarning("从服务拉取历史会话数据失败: " + msg);
      }

   }
}
