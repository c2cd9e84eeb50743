package app.chat.repository;

import app.net.rx.model.RxResponse;
import l.d.b_2;
import app.core.chat.api.model.MessageEntity;
import m.a.x.im.callback.MessageCallback;

/**
 * Works like ResultDispatcher: the data is cast to MessageEntity for onResult.
 */
public class ResultDispatcherAlt implements b_2<RxResponse> {
   public final GroupApi host;
   public final MessageCallback callback;


   public ResultDispatcherAlt(GroupApi host, MessageCallback callback) {
      this.host = host;
      this.callback = callback;
   }

   public void call(RxResponse o) {
      if(this.callback != null) {
         this.callback.onResult((MessageEntity)o.getData());
      }

   }
}
