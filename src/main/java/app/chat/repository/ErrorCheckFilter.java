/*
 * Acts as a stream filter that drops every response GroupApi.isInvalidResult rejects, after
 * reporting it to the optional callback and logging its error message; all other responses pass.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import app.log.Logger2;
import m.a.x.im.callback.MessageCallback;

public class ErrorCheckFilter implements rx.functions.Func1<RxResponse, Boolean> {
   public final GroupApi host;
   public final MessageCallback callback;


   public ErrorCheckFilter(GroupApi host, MessageCallback callback) {
      this.host = host;
      this.callback = callback;
   }

   public Boolean call(RxResponse response) {
      if(GroupApi.isInvalidResult(this.host, response)) {
         if(this.callback != null) {
            // A failed response reports its own error message, while a successful response that is
            // judged invalid reports the fixed fallback text instead.
            this.callback.onFailure(response.getCode(), !response.isSuccess()?response.getErrorMessage():"数据异常");
         }

         Logger2.error("NWIMSDK", response.getErrorMessage());
         return Boolean.valueOf(false);
      } else {
         return Boolean.valueOf(true);
      }
   }
}
