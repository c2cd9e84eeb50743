package app.chat.repository;

import app.net.rx.model.RxResponse;
import l.d.b_2;
import app.core.chat.api.model.MessageEntity;
import m.a.x.im.callback.MessageCallback;

   /**
    * Forwards a response's data to onResult.
    */
   public class ResultDispatcher implements b_2<RxResponse> {
      public final GroupApi host;
      public final MessageCallback callback;

      public ResultDispatcher(GroupApi host, MessageCallback callback) {
         this.host = host;
         this.callback = callback;
      }

      public void call(RxResponse o) {
         if(this.callback != null) {
            // The data is cast to MessageEntity; other types throw ClassCastException, and null
            // passes through.
            this.callback.onResult((MessageEntity)o.getData());
         }

      }
   }
