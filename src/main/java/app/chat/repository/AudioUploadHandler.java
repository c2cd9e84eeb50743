/*
 * Handles the result of an audio upload for an outgoing message and acts only when the upload
 * failed or returned no usable url. Both of those paths set the message status to 2, notify the
 * optional callback and save the entity asynchronously. They then have the owning ChatRepository
 * update the conversation, using the sender and receiver info captured at construction.
 */
package app.chat.repository;

import app.chat.store.ImStorage;
import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.log.Logger2;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.a.x.f.message.LinkContent;
import m.a.x.im.callback.ItemActionCallback;

   public class AudioUploadHandler implements Action1<RxResponse<LinkContent>> {
      public final ChatRepository owner;
      public final ItemActionCallback callback;
      public final BaseEntity message;
      public final MessageAction senderInfo;
      public final MessageAction receiverInfo;

      public AudioUploadHandler(ChatRepository owner, ItemActionCallback callback, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo) {
         this.owner = owner;
         this.callback = callback;
         this.message = message;
         this.senderInfo = senderInfo;
         this.receiverInfo = receiverInfo;
      }

      /**
       * A successful response whose data has a non-null url matches neither branch, so this
       * handler does nothing in that case.
       */
      public void call(RxResponse<LinkContent> response) {
         // Both failure branches mark, save and report the message; the callback only when set.
         if(!response.isSuccess()) {
            String msg = response.getErrorMessage();
            // The status is changed before the callback runs, so the entity given to
            // onFailureWithItem already has status 2, as does the copy saved next.
            this.message.status = 2;
            if(this.callback != null) this.callback.onFailureWithItem(response.getCode(), msg != null?msg:"", this.message);
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.owner.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);
            Logger2.error("NWIMSDK", msg == null?"":msg);
         } else if(response.getData() == null || (response.getData()).url == null) {
            this.message.status = 2;
            if(this.callback != null) this.callback.onFailureWithItem(-1000, "录音上传失败", this.message);
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.owner.updateSendFailedConversation(this.message, this.senderInfo, this.receiverInfo);
            Logger2.error("NWIMSDK", "录音上传失败");
         }

      }
   }
