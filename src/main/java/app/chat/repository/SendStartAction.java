/*
 * Turns the save result for a text message into the text send request, ignoring the Boolean
 * itself. The repository refreshes the sending conversation, and a listener, if present, receives
 * the message. The stored text then goes to MessageRequests.sendTextMessage without being wrapped,
 * and that call's Observable is returned.
 */
package app.chat.repository;

import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.MessageEntity;
import app.net.rx.model.RxResponse;
import im.message.api.MessageRequests;
import m.a.x.im.callback.ItemActionCallback;
import rx.Observable;
import rx.functions.Func1;

/**
 * Once the text message is stored: its conversation shows it as sending, the listener gets it with status 1, and
 * the text goes to the server.
 */
public class SendStartAction implements Func1<Boolean, Observable<RxResponse<MessageEntity>>> {
    public final ChatRepository manager;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;
    public final ItemActionCallback listener;
    public final String textContent;
    public final long targetId;
    public final int conversationType;
    public final long msgId;
    public final Object extra;
    public final Class clazz;

    public SendStartAction(ChatRepository manager, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo,
                           ItemActionCallback listener, String textContent, long targetId, int conversationType, long msgId,
                           Object extra, Class clazz) {
        this.manager = manager;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
        this.listener = listener;
        this.textContent = textContent;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.msgId = msgId;
        this.extra = extra;
        this.clazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<RxResponse<MessageEntity>> call(Boolean saved) {
        // The conversation update always comes first and does not depend on the listener.
        manager.updateSendingConversation(message, senderInfo, receiverInfo);
        if (listener != null) {
            // With a null listener this status write is skipped too.
            message.status = 1;
            listener.onResult(message);
        }
        // msgId, extra and clazz pass through exactly as captured at construction.
        return MessageRequests.sendTextMessage(textContent, targetId, conversationType, msgId, extra, senderInfo,
                receiverInfo, clazz);
    }
}
