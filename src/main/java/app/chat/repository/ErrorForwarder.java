/*
 * Forwards a stream error to the optional MessageCallback as failure code -1000 with the
 * throwable's message; unlike the GroupApi error handlers, it writes no log entry.
 */
package app.chat.repository;

import rx.functions.Action1;
import m.a.x.im.callback.MessageCallback;

public class ErrorForwarder implements Action1<Throwable> {
   public final ChatRepository owner;
   public final MessageCallback callback;


   public ErrorForwarder(ChatRepository owner, MessageCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void call(Throwable error) {
      if(this.callback != null) {
         this.callback.onFailure(-1000, error.getMessage());
      }

   }
}
