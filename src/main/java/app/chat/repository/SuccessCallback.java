/*
 * For each emitted Boolean, calls onSuccess on the optional listener; the value itself is ignored,
 * so a false emission also counts as success.
 */
package app.chat.repository;

import rx.functions.Action1;
import m.a.x.im.callback.CompletionCallback;

public class SuccessCallback implements Action1<Boolean> {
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
