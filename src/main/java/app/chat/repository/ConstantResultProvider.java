/*
 * Maps any Boolean emission to the same RxResponse captured at construction and ignores the input
 * value, so a stream can switch from a boolean signal to a prepared message-status response.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import network.response.MessageStatusListResponse;

public class ConstantResultProvider implements rx.functions.Func1<Boolean, RxResponse<MessageStatusListResponse>> {
   public final MessageStatusSync owner;
   public final RxResponse result;


   public ConstantResultProvider(MessageStatusSync owner, RxResponse result) {
      this.owner = owner;
      this.result = result;
   }

   public RxResponse<MessageStatusListResponse> call(Boolean aBoolean) {
      return this.result;
   }
}
