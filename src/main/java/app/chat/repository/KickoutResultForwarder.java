/*
 * Rx action that passes the data of a MessageEntity response to a message callback.
 */
package app.chat.repository;

import m.a.x.im.callback.MessageCallback;
import app.im.core.api.model.MessageEntity;
import app.net.rx.model.RxResponse;
import rx.functions.Action1;

/**
 * 消息发送结果回调
 */
public class KickoutResultForwarder implements Action1<RxResponse<MessageEntity>> {
    public final GroupApi manager;
    public final MessageCallback listener;

    public KickoutResultForwarder(GroupApi manager, MessageCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void call(RxResponse<MessageEntity> response) {
        if (listener != null) {
            // Only the data is forwarded, without checking response success. getData may therefore
            // be null on a failed response.
            listener.onResult(response.getData());
        }
    }
}
