/*
 * Maps each link-content response to its data, which is null when the response carries none.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import m.a.x.f.message.LinkContent;

public class ResultDataExtractor implements rx.functions.Func1<RxResponse<LinkContent>, LinkContent> {
   public final ChatRepository owner;


   public ResultDataExtractor(ChatRepository owner) {
      this.owner = owner;
   }

   public LinkContent call(RxResponse<LinkContent> response) {
      return response.getData();
   }
}
