package app.chat.repository;

import l.d.b_2;
import app.core.log.Logger2;

/**
 * On any recall-list error, sync state is set to 1 before the error is logged.
 */
public class RecallListErrorHandler implements b_2<Throwable> {
      public final ChatRepository owner;

      public RecallListErrorHandler(ChatRepository owner) {
         this.owner = owner;
      }

      public void call(Throwable error) {
         ChatRepository.setSyncState(owner, 1);
         Logger2.error("NWIMSDK", "getRecallMsgList error" + error.toString(), new Object[0]);
         error.printStackTrace();
      }
   }
