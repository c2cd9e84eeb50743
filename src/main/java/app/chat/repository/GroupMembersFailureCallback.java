/*
 * Side-effect step run with doOnNext on each group-member response before GroupApi filters it: a
 * failed response is reported to the callback with the server's code and message, then logged, and
 * successful ones pass untouched.
 */
package app.chat.repository;

import app.net.rx.model.RxResponse;
import rx.functions.Action1;
import app.log.Logger2;
import m.a.x.im.callback.MessageCallback;

/**
 * Reports only unsuccessful responses; logging happens only when a callback is present.
 */
public class  GroupMembersFailureCallback implements Action1<RxResponse> {
      public final GroupApi host;
      public final MessageCallback callback;

      public GroupMembersFailureCallback(GroupApi host, MessageCallback callback) {
         this.host = host;
         this.callback = callback;
      }

      public void call(RxResponse response) {
         if(!response.isSuccess()) {
            if (this.callback != null) {
               // Inside this branch isSuccess is false, so the server's error message is the one
               // passed.
               this.callback.onFailure(response.getCode(), !response.isSuccess() ? response.getErrorMessage() : "数据异常");
               Logger2.error("NWIMSDK", response.getErrorMessage());
            }
         }
      }
   }
