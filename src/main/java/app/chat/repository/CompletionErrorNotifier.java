package app.chat.repository;

import rx.functions.Action1;
import m.a.x.im.callback.CompletionCallback;

/**
 * Reports any stream error to the listener with code -1.
 */
public class CompletionErrorNotifier implements Action1<Throwable> {
   public final ChatRepository owner;
   public final CompletionCallback listener;


   public CompletionErrorNotifier(ChatRepository owner, CompletionCallback listener) {
      this.owner = owner;
      this.listener = listener;
   }

   public void call(Throwable error) {
      // The stack trace is printed even when there is no listener.
      error.printStackTrace();
      if(this.listener != null) {
         this.listener.onFailure(-1, error.getMessage());
      }

   }
}
