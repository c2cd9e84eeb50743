/*
 * Lets a conversation record through only when it is not null, so later steps such as parsing its
 * origin data can dereference it.
 */
package app.chat.repository;

import database.entity.ConversationRecord;

public class NonNullFilter implements rx.functions.Func1<ConversationRecord, Boolean> {
      public final ConversationManager owner;

      public NonNullFilter(ConversationManager owner) {
         this.owner = owner;
      }

      public Boolean call(ConversationRecord conv) {
         return Boolean.valueOf(conv != null);
      }
   }
