/*
 * Stops a stream when the Long it receives is null and reports failure code -1 with a not-found
 * message to the listener if there is one; non-null values pass through.
 */
package app.chat.repository;

import m.a.x.im.callback.CompletionCallback;

public class NullMessageFilter implements rx.functions.Func1<Long, Boolean> {
   public final ChatRepository owner;
   public final CompletionCallback listener;


   public NullMessageFilter(ChatRepository owner, CompletionCallback listener) {
      this.owner = owner;
      this.listener = listener;
   }

   public Boolean call(Long aLong) {
      if(aLong == null && this.listener != null) {
         this.listener.onFailure(-1, "this message is not found");
      }

      return Boolean.valueOf(aLong != null);
   }
}
