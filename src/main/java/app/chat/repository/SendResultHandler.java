/*
 * Rx consumer that inspects a send reply and handles two failure cases: an unsuccessful reply, and
 * a successful one without a raw response string. In both cases it sets the message status to 2,
 * reports the message through the callback, saves it asynchronously, updates the conversation as
 * send-failed and logs a warning. A successful reply that has a response string is left untouched
 * here.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.f.codes.ErrorCode;
import m.a.x.im.callback.ItemActionCallback;
import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.chat.store.ImStorage;
import app.log.Logger2;
import app.net.rx.model.RxResponse;

/**
 * 发送消息结果分发
 */
public class SendResultHandler implements Action1<RxResponse> {
    public final ChatRepository manager;
    public final ItemActionCallback sendCallback;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;

    public SendResultHandler(ChatRepository manager, ItemActionCallback sendCallback, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo) {
        this.manager = manager;
        this.sendCallback = sendCallback;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
    }

    @Override
    public void call(RxResponse rxResponse) {
        // Failure handling runs only when a callback is present. An unsuccessful reply with no
        // callback falls to the else branch, and that branch also requires a callback, so the
        // message status is left unchanged.
        if (!rxResponse.isSuccess() && sendCallback != null) {
            String errMsg = rxResponse.getErrorMessage();//发送消息错误
            message.status = 2;
            sendCallback.onFailureWithItem(rxResponse.getCode(), errMsg, message);
            ImStorage.getInstance().saveEntityAsync(message);
            manager.updateSendFailedConversation(message, senderInfo, receiverInfo);//更新同会话
            Logger2.warn("NWIMSDK", errMsg);
        } else {
            if (rxResponse.getOriginStr() == null) {
                if (sendCallback != null) {//发送消息错误
                    message.status = 2;
                    // ABNORMAL_DATA is -1000, the same code the exception handlers in this package
                    // pass.
                    sendCallback.onFailureWithItem(ErrorCode.ABNORMAL_DATA, "数据异常", message);
                    ImStorage.getInstance().saveEntityAsync(message);
                    manager.updateSendFailedConversation(message, senderInfo, receiverInfo);//更新同会话
                    Logger2.warn("NWIMSDK", "Abnormal data");
                }
            }
        }
    }
}
