/*
 * Handles an upload stream error: the message status becomes 2, the optional callback receives
 * code -1000 with the error message and the message, and the entity is saved asynchronously. The
 * owner then updates the conversation with the captured sender and receiver info, and the error is
 * printed and logged.
 */
package app.chat.repository;

import app.chat.store.ImStorage;
import rx.functions.Action1;
import app.log.Logger2;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.a.x.im.callback.ItemActionCallback;

   public class UploadFailureHandler implements Action1<Throwable> {
      public final ChatRepository owner;
      public final BaseEntity message;
      public final ItemActionCallback callback;
      public final MessageAction senderInfo;
      public final MessageAction receiverInfo;

      public UploadFailureHandler(ChatRepository owner, BaseEntity message, ItemActionCallback callback, MessageAction senderInfo, MessageAction receiverInfo) {
         this.owner = owner;
         this.message = message;
         this.callback = callback;
         this.senderInfo = senderInfo;
         this.receiverInfo = receiverInfo;
      }

      public void call(Throwable error) {
         // The status is set first, so both the callback and the saved entity carry status 2.
         this.message.status = 2;
         if(this.callback != null) {
            this.callback.onFailureWithItem(-1000, error.getMessage(), this.message);
         }

         ImStorage.getInstance().saveEntityAsync(this.message);
         this.owner.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);
         error.printStackTrace();
         Logger2.error("NWIMSDK", error.getMessage());
      }
   }
