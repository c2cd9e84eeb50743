/*
 * Lets a conversation list response through only when isSuccess() is true; unlike
 * SuccessDataFilter, it does not check whether the data is present.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import network.response.ConversationListResponse;

/*
** Success filter for conversation list responses
*/
public class SuccessFilter2 implements rx.functions.Func1<RxResponse<ConversationListResponse>, Boolean> {
   public final ConversationManager owner;

   public SuccessFilter2(ConversationManager owner) {
      this.owner = owner;
   }

   public Boolean call(RxResponse<ConversationListResponse> response) {
      return response.isSuccess();
   }
}
