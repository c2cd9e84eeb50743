/*
 * Passes a link-content response on only when it reports success and has non-null data, so later
 * steps can read getData() without a null check.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import m.a.x.f.message.LinkContent;

public class DataPresentFilter implements rx.functions.Func1<RxResponse<LinkContent>, Boolean> {
   public final ChatRepository owner;


   public DataPresentFilter(ChatRepository owner) {
      this.owner = owner;
   }

   public Boolean call(RxResponse<LinkContent> response) {
      return Boolean.valueOf(response.isSuccess() && response.getData() != null);
   }
}
