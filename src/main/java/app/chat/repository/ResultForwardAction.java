package app.chat.repository;

import l.d.b_2;

import m.a.x.im.callback.MessageCallback;
import app.sdk.im.api.model.BaseEntity;

/**
 * Ignores the response value. If a listener is set, it receives the entity captured at
 * construction.
 */
public class ResultForwardAction implements b_2<Object> {
    public final ChatRepository loader;
    public final MessageCallback listener;
    public final BaseEntity data;

    public ResultForwardAction(ChatRepository loader, MessageCallback listener, BaseEntity data) {
        this.loader = loader;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void call(Object response) {
        if (this.listener != null) {
            this.listener.onResult(this.data);
        }
    }
}
