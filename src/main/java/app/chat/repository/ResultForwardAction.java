/*
 * Action that ignores the emitted value and, when a listener is set, passes it the BaseEntity
 * captured at construction, so the listener sees that entity and not the response.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.MessageCallback;
import app.im.core.api.model.BaseEntity;

public class ResultForwardAction implements Action1<Object> {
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
