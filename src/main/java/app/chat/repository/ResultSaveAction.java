package app.chat.repository;

import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import rx.functions.Action1;

/**
 * 保存信息
 */
public class ResultSaveAction implements Action1<BaseEntity> {
    public final MessageAction senderInfo;
    public final ItemActionCallback listener;
    public final BaseEntity message;
    public final ChatRepository manager;
    public final MessageAction receiverInfo;

    public ResultSaveAction(ChatRepository manager, ItemActionCallback listener, BaseEntity message,
                            MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.listener = listener;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    /**
     * Hands the parsed result to the repository, along with the original message, the listener and
     * the sender and receiver info. This class adds no logic of its own.
     */
    @Override
    public void call(BaseEntity result) {
        manager.onSendResult(result, listener, message, senderInfo, receiverInfo);
    }
}
