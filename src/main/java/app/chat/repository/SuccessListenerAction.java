/*
 * Calls onSuccess on the listener, if one was given, for every emitted Boolean and ignores its
 * value, so true and false both count as completion.
 */
package app.chat.repository;

import rx.functions.Action1;
import m.a.x.im.callback.CompletionCallback;

public class SuccessListenerAction implements Action1<Boolean> {
   public final ChatRepository owner;
   public final CompletionCallback listener;


   public SuccessListenerAction(ChatRepository owner, CompletionCallback listener) {
      this.owner = owner;
      this.listener = listener;
   }

   public void call(Boolean o) {
      if(this.listener != null) {
         this.listener.onSuccess();
      }

   }
}
