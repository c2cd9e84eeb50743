/*
 * Converts each raw RxResponse into a BaseEntity by passing it, together with the class captured
 * at construction, to MessageUtils.parseResponseData.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import app.im.core.api.model.BaseEntity;
import app.json.MessageUtils;

public class DataConverter implements rx.functions.Func1<RxResponse, BaseEntity> {
   public final ChatRepository owner;
   public final Class type;


   public DataConverter(ChatRepository owner, Class type) {
      this.owner = owner;
      this.type = type;
   }

   public BaseEntity call(RxResponse response) {
      return MessageUtils.parseResponseData(response, this.type);
   }
}
