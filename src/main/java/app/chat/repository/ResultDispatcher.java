/*
 * Hands the data of each RxResponse to the MessageCallback's onResult as a MessageEntity, and
 * skips the delivery when no callback was provided.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.im.core.api.model.MessageEntity;
import m.a.x.im.callback.MessageCallback;

   public class ResultDispatcher implements Action1<RxResponse> {
      public final GroupApi host;
      public final MessageCallback callback;

      public ResultDispatcher(GroupApi host, MessageCallback callback) {
         this.host = host;
         this.callback = callback;
      }

      public void call(RxResponse response) {
         if(this.callback != null) {
            // Null data is passed on as a null result.
            this.callback.onResult((MessageEntity)response.getData());
         }

      }
   }
