/*
 * On a stream error, sets the owner's syncState to 1, logs the error text under the NWIMSDK tag
 * and prints the stack trace.
 */
package app.chat.repository;

import rx.functions.Action1;
import app.log.Logger2;

public class RecallListErrorHandler implements Action1<Throwable> {
      public final ChatRepository owner;

      public RecallListErrorHandler(ChatRepository owner) {
         this.owner = owner;
      }

      public void call(Throwable error) {
         owner.syncState = 1;
         Logger2.error("NWIMSDK", "getRecallMsgList error" + error.toString());
         error.printStackTrace();
      }
   }
