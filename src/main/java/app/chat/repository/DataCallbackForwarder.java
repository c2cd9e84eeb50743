/*
 * Rx consumer that casts a reply's payload to MessageEntity and passes it to the message
 * callback's onResult when a callback exists.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageCallback;
import app.im.core.api.model.MessageEntity;
import app.net.rx.model.RxResponse;

/**
 * 通用的数据回调
 */
public class DataCallbackForwarder implements Action1<RxResponse> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public DataCallbackForwarder(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public void call(RxResponse rxResponse) {
        if (callback != null) {
            // The cast throws ClassCastException for any other payload type; a null payload is
            // passed on as null.
            callback.onResult((MessageEntity) rxResponse.getData());
        }
    }
}
