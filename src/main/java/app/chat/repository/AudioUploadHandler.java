package app.chat.repository;

import app.chat.store.ImStorage;
import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.log.Logger2;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.a.x.f.message.LinkContent;
import m.a.x.im.callback.ItemActionCallback;

   /**
    * Handles the result of an audio upload. A successful response with a URL needs no action here.
    */
   public class AudioUploadHandler implements Action1<RxResponse<LinkContent>> {
      public final ChatRepository owner;
      public final ItemActionCallback callback;
      public final BaseEntity message;
      public final MessageAction success;
      public final MessageAction failure;

      public AudioUploadHandler(ChatRepository owner, ItemActionCallback callback, BaseEntity message, MessageAction success, MessageAction failure) {
         this.owner = owner;
         this.callback = callback;
         this.message = message;
         this.success = success;
         this.failure = failure;
      }

      public void call(RxResponse<LinkContent> o) {
         // Both failure branches mark, save and report the message; the callback only when set.
         if(!o.isSuccess()) {
            String msg = o.getErrorMessage();
            // Status is set before the callback runs, so the callback and the saved entity both
            // see 2.
            this.message.status = 2;
            // A null server message is passed on as an empty string.
            if(this.callback != null) this.callback.onFailureWithItem(o.getCode(), msg != null?msg:"", this.message);
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.owner.updateSendFailedConversation(this.message, this.success, this.failure);
            Logger2.error("NWIMSDK", msg == null?"":msg, new Object[0]);
         } else if(o.getData() == null || (o.getData()).url == null) {
            this.message.status = 2;
            if(this.callback != null) this.callback.onFailureWithItem(-1000, "录音上传失败", this.message);
            ImStorage.getInstance().saveEntityAsync(this.message);
            this.owner.updateSendFailedConversation(this.message, this.success, this.failure);
            Logger2.error("NWIMSDK", "录音上传失败", new Object[0]);
         }

      }
   }
