/*
 * Reports a stream error to the optional MessageCallback with code -1000 and the throwable's
 * message, then logs that message under the NWIMSDK tag whether or not a callback exists.
 */
package app.chat.repository;

import rx.functions.Action1;
import app.log.Logger2;
import m.a.x.im.callback.MessageCallback;

   public class FailureNotifier implements Action1<Throwable> {

      public final GroupApi host;
      public final MessageCallback callback;

      public FailureNotifier(GroupApi host, MessageCallback callback) {
         this.host = host;
         this.callback = callback;
      }

      public void call(Throwable e) {
         if(this.callback != null) {
            this.callback.onFailure(-1000, e.getMessage());
         }

         Logger2.error("NWIMSDK", e.getMessage());
      }
   }
