/*
 * Handles a stream error by printing its stack trace and, when a listener exists, reporting
 * failure code -1 with the throwable's message, which may be null.
 */
package app.chat.repository;

import rx.functions.Action1;
import m.a.x.im.callback.CompletionCallback;

public class DeleteMessageErrorCallback implements Action1<Throwable> {
   public final ChatRepository owner;
   public final CompletionCallback listener;

   public DeleteMessageErrorCallback(ChatRepository owner, CompletionCallback listener) {
      this.owner = owner;
      this.listener = listener;
   }

   public void call(Throwable error) {
      error.printStackTrace();
      if(this.listener != null) {
         this.listener.onFailure(-1, error.getMessage());
      }

   }
}
