/*
 * Turns one conversation record into a list with a single item: its originDataString parsed by
 * MessageUtils.parseConversation into the class given at construction.
 */
package app.chat.repository;

import java.util.ArrayList;
import java.util.List;

import app.json.MessageUtils;
import database.entity.ConversationRecord;

public class OriginDataMapper implements rx.functions.Func1<ConversationRecord, List> {
      public final ConversationManager owner;
      public final Class type;

      public OriginDataMapper(ConversationManager owner, Class type) {
         this.owner = owner;
         this.type = type;
      }

      public List call(ConversationRecord record) {
         ArrayList dataList = new ArrayList();
         // Adding at index 0 of the new empty list works the same as a plain add.
         dataList.add(0, MessageUtils.parseConversation(record.originDataString, this.type));
         return dataList;
      }
   }
