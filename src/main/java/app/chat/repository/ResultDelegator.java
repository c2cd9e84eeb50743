/*
 * Pairs each emitted entity with the callback, the original message and the sender and receiver
 * info captured at construction, and hands them to ChatRepository.onSendResult.
 */
package app.chat.repository;

import rx.functions.Action1;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.a.x.im.callback.ItemActionCallback;

/*
** Forwards to ChatRepository handler
*/
   public class ResultDelegator implements Action1<BaseEntity> {
      public final ChatRepository owner;
      public final ItemActionCallback callback;
      public final BaseEntity message;
      public final MessageAction senderInfo;
      public final MessageAction receiverInfo;

      public ResultDelegator(ChatRepository owner, ItemActionCallback callback, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo) {
         this.owner = owner;
         this.callback = callback;
         this.message = message;
         this.senderInfo = senderInfo;
         this.receiverInfo = receiverInfo;
      }

      /**
       * The emitted entity and the captured message are passed separately, so onSendResult gets
       * both the stream's value and the object the send began with.
       */
      public void call(BaseEntity entity) {
         this.owner.onSendResult(entity, this.callback, this.message, this.senderInfo, this.receiverInfo);
      }
   }
