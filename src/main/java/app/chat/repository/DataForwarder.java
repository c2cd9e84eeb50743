/*
 * Rx consumer that behaves the same as DataCallbackForwarder: it hands the reply payload, cast to
 * MessageEntity, to the callback's onResult if a callback was supplied.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageCallback;
import app.im.core.api.model.MessageEntity;
import app.net.rx.model.RxResponse;

/**
 * 通用的数据回调
 */
public class DataForwarder implements Action1<RxResponse> {
    public final GroupApi responseChecker;
    public final MessageCallback callback;

    public DataForwarder(GroupApi responseChecker, MessageCallback callback) {
        this.responseChecker = responseChecker;
        this.callback = callback;
    }

    @Override
    public void call(RxResponse rxResponse) {
        if (callback != null) {
            // No success or null check is made on the reply before the cast.
            callback.onResult((MessageEntity) rxResponse.getData());
        }
    }
}
