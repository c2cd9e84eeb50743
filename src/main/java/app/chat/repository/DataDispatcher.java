/*
 * Delivers the data of each RxResponse to the optional MessageCallback as a MessageEntity, and
 * does nothing when no callback was given.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.im.core.api.model.MessageEntity;
import m.a.x.im.callback.MessageCallback;

      public class DataDispatcher implements Action1<RxResponse> {
      public final GroupApi host;
      public final MessageCallback callback;

      public DataDispatcher(GroupApi host, MessageCallback callback) {
         this.host = host;
         this.callback = callback;
      }

      public void call(RxResponse response) {
         if(this.callback != null) {
            // A null data value passes through the cast and reaches onResult as null.
            this.callback.onResult((MessageEntity)response.getData());
         }

      }
   }
