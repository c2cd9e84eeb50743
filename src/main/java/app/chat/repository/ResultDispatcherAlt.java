/*
 * Delivers the data of each RxResponse to the optional MessageCallback as a MessageEntity, doing
 * nothing when the callback is null; the behaviour matches ResultDispatcher.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.im.core.api.model.MessageEntity;
import m.a.x.im.callback.MessageCallback;

public class ResultDispatcherAlt implements Action1<RxResponse> {
   public final GroupApi host;
   public final MessageCallback callback;


   public ResultDispatcherAlt(GroupApi host, MessageCallback callback) {
      this.host = host;
      this.callback = callback;
   }

   public void call(RxResponse response) {
      if(this.callback != null) {
         this.callback.onResult((MessageEntity)response.getData());
      }

   }
}
