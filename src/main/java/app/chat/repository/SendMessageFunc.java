/*
 * Turns the save result for an @ message into the request that sends it. The Boolean it receives
 * is never read, so the send request is built whatever the save reported. First the repository
 * updates the sending conversation, then the listener gets the message. Last, the text, member
 * list and change type are wrapped in a MemberChangeContent and handed to MessageRequests. All
 * inputs are fixed final fields from the constructor, and the message object is the one thing this
 * step writes to.
 */
package app.chat.repository;

import java.util.List;

import app.im.core.api.model.BaseEntity;
import app.im.core.api.model.MessageAction;
import app.im.core.api.model.UserInfo;
import app.net.rx.model.RxResponse;
import im.message.api.MessageRequests;
import m.a.x.f.message.MemberChangeContent;
import m.a.x.im.callback.ItemActionCallback;
import rx.Observable;
import rx.functions.Func1;

/**
 * Once the @ message is stored: its conversation shows it as sending, the listener gets it with status 1, and
 * it goes to the server with the members it names.
 */
public class SendMessageFunc implements Func1<Boolean, Observable<RxResponse<BaseEntity>>> {
    public final ChatRepository manager;
    public final BaseEntity message;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;
    public final ItemActionCallback listener;
    public final List<UserInfo> memberList;
    public final String textContent;
    public final int memberChangeType;
    public final long targetId;
    public final int conversationType;
    public final long messageId;
    public final Object extra;
    public final Class clazz;

    public SendMessageFunc(ChatRepository manager, BaseEntity message, MessageAction senderInfo, MessageAction receiverInfo,
                           ItemActionCallback listener, List<UserInfo> memberList, String textContent, int memberChangeType,
                           long targetId, int conversationType, long messageId, Object extra, Class clazz) {
        this.manager = manager;
        this.message = message;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
        this.listener = listener;
        this.memberList = memberList;
        this.textContent = textContent;
        this.memberChangeType = memberChangeType;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.messageId = messageId;
        this.extra = extra;
        this.clazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<RxResponse<BaseEntity>> call(Boolean saved) {
        // This runs before the listener check, so the conversation is updated even when listener
        // is null.
        manager.updateSendingConversation(message, senderInfo, receiverInfo);
        if (listener != null) {
            // Status 1 is written only on this branch; with no listener the message keeps the
            // status it already had.
            message.status = 1;
            listener.onResult(message);
        }
        // The three content fields are copied as given; memberChangeType and the member list get
        // no checks here.
        MemberChangeContent content = new MemberChangeContent();
        content.content = textContent;
        content.users = memberList;
        content.type = memberChangeType;
        // The request gets the same senderInfo and receiverInfo the conversation update used,
        // along with the raw Class clazz as stored.
        return MessageRequests.sendMemberChangeMessage(content, targetId, conversationType, messageId, extra, senderInfo,
                receiverInfo, clazz);
    }
}
