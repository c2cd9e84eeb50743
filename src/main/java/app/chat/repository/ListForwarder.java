/*
 * Passes each list of conversations to ConversationManager.syncLocalDataOf with no extra data and
 * with the conversation class given at construction.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Action1;

public class ListForwarder implements Action1<List> {
   public final ConversationManager owner;
   public final Class type;


   public ListForwarder(ConversationManager owner, Class type) {
      this.owner = owner;
      this.type = type;
   }

   public void call(List list) {
      ConversationManager.syncLocalDataOf(this.owner, list, null, this.type);
   }
}
