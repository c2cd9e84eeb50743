/*
 * Deletes the captured message from local storage and, when its sequence id equals the emitted
 * one, has the owner update the conversation using the maximum message version found for the
 * captured timestamp. It returns true in every case, so it never drops an item.
 */
package app.chat.repository;

import app.chat.store.ImStorage;
import app.message.model.ImSessionOp;

public class SequenceMatchFilter implements rx.functions.Func1<Long, Boolean> {
   public final ChatRepository owner;
   public final ImSessionOp message;
   public final long timestamp;


   public SequenceMatchFilter(ChatRepository owner, ImSessionOp message, long timestamp) {
      this.owner = owner;
      this.message = message;
      this.timestamp = timestamp;
   }

   public Boolean call(Long sequenceId) {
      ImStorage.getInstance().dao().deleteMessage(this.message.messageId, this.message.sequenceId);
      // When the two ids differ, only the deletion happens and the conversation is left unchanged.
      if(this.message.sequenceId == sequenceId.longValue()) {
         long maxVersion = ImStorage.getInstance().dao().getMaxMessageVersion(this.timestamp, this.message.targetId, this.message.conversationType);
         this.owner.updateConversationForDelMsg(true, maxVersion, this.message.targetId, this.message.conversationType);
      }

      return Boolean.valueOf(true);
   }
}
