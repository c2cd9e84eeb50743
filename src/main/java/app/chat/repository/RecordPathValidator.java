/*
 * Checks the recorded audio file for a message and returns true only when the path is non-empty
 * and the file exists. The callback hears about both outcomes: a failure that names the record
 * file, or the message with status 1.
 */
package app.chat.repository;

import android.text.TextUtils;

import java.io.File;

import app.log.Logger2;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import m.a.x.im.callback.ItemActionCallback;

   public class RecordPathValidator implements rx.functions.Func1<Boolean, Boolean> {
      public final ChatRepository owner;
      public final BaseEntity message;
      public final MessageAction senderInfo;
      public final MessageAction receiverInfo;
      public final String recordFilePath;
      public final ItemActionCallback callback;
      public final String recordFileName;


      public RecordPathValidator(ChatRepository owner, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo, String recordFilePath, ItemActionCallback callback, String recordFileName) {
         this.owner = owner;
         this.message = message;
         this.senderInfo = senderInfo;
         this.receiverInfo = receiverInfo;
         this.recordFilePath = recordFilePath;
         this.callback = callback;
         this.recordFileName = recordFileName;
      }

      public Boolean call(Boolean ignored) {
         // This runs before the check, so the conversation is updated as sending even when the
         // path turns out to be invalid.
         this.owner.updateSendingConversation(this.message, this.senderInfo, this.receiverInfo);
         boolean isPath;
         if(!TextUtils.isEmpty(this.recordFilePath) && (new File(this.recordFilePath)).exists()) {
            isPath = true;
         } else {
            isPath = false;
            if(this.callback != null) {
               // The failure callback and its log line both happen only when a callback is set;
               // without one, an invalid path shows only in the false return value.
               this.callback.onFailureWithItem(-1, "录音路径错误，或者无法解析录音路径，" + this.recordFileName, this.message);
               Logger2.error("NWIMSDK", "录音路径错误，或者无法解析录音路径，" + this.recordFileName);
            }
         }

         if(isPath && this.callback != null) {
            this.message.status = 1;
            this.callback.onResult(this.message);
         }

         return Boolean.valueOf(isPath);
      }
   }
