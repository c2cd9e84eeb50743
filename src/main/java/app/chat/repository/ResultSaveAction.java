package app.chat.repository;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import rx.functions.Action1;

/**
 * 保存信息
 */
public class ResultSaveAction implements Action1<BaseEntity> {
    public final MessageAction successCallback;
    public final ItemActionCallback listener;
    public final BaseEntity message;
    public final ChatRepository manager;
    public final MessageAction errorCallback;

    public ResultSaveAction(ChatRepository manager, ItemActionCallback listener, BaseEntity message,
                            MessageAction successCallback, MessageAction errorCallback) {
        this.manager = manager;
        this.listener = listener;
        this.message = message;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * Hands the parsed result to the repository, along with the original message, the listener and
     * both callbacks. This class adds no logic of its own.
     */
    @Override
    public void call(BaseEntity result) {
        manager.onSendResult(result, listener, message, successCallback, errorCallback);
    }
}
