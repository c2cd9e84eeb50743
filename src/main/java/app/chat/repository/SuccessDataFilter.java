/*
 * Keeps only RxResponses that report success and carry non-null data, and drops the rest without
 * any callback or log.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;

public class SuccessDataFilter implements rx.functions.Func1<RxResponse, Boolean> {
   public final GroupApi host;

   public SuccessDataFilter(GroupApi host) {
      this.host = host;
   }

   public Boolean call(RxResponse response) {
      return Boolean.valueOf(response.isSuccess() && response.getData() != null);
   }
}
