/*
 * Handles errors the same way as FailureNotifier: each Throwable becomes an onFailure call with
 * code -1000 when a callback is set, and its message is logged in every case.
 */
package app.chat.repository;

import rx.functions.Action1;
import app.log.Logger2;
import m.a.x.im.callback.MessageCallback;

public class FailureNotifierAlt implements Action1<Throwable> {
      public final GroupApi host;
      public final MessageCallback callback;


      public FailureNotifierAlt(GroupApi host, MessageCallback callback) {
         this.host = host;
         this.callback = callback;
      }

      public void call(Throwable error) {
         if(this.callback != null) {
            this.callback.onFailure(-1000, error.getMessage());
         }

         Logger2.error("NWIMSDK", error.getMessage());
      }
   }
