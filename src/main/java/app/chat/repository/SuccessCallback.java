package app.chat.repository;

import l.d.b_2;
import m.a.x.im.callback.CompletionCallback;

/**
 * Calls onSuccess on any emitted value; a null listener makes this a no-op.
 */
public class SuccessCallback implements b_2<Boolean> {
      public final ChatRepository owner;
      public final CompletionCallback listener;


      public SuccessCallback(ChatRepository owner, CompletionCallback listener) {
         this.owner = owner;
         this.listener = listener;
      }

      public void call(Boolean o) {
         if(this.listener != null) {
            this.listener.onSuccess();
         }

      }
   }
