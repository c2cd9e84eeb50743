/*
 * Sends a voice message once its recording has a link. As an RxJava Func1, it maps the LinkContent
 * emitted by an earlier step into the Observable of the send request, the shape that flatMap
 * takes. The constructor takes every field of the message except its content. call fills an
 * SdkAudioContent with the link's url, the duration and the extend, and hands it to
 * MessageRequests.sendAudioMessage.
 */
package app.chat.repository;

import app.im.core.api.model.MessageAction;
import app.im.core.api.model.MessageEntity;
import im.message.api.MessageRequests;
import m.a.x.f.message.SdkAudioContent;
import m.a.x.f.message.LinkContent;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;
import rx.Observable;

/**
 * 消息发送
 */
public class AudioMessageSendFunc implements Func1<LinkContent, Observable<RxResponse<MessageEntity>>> {
    public final ChatRepository manager;
    public final long targetId;
    public final int conversationType;
    public final Object extra;
    public final String extend;
    public final long messageId;
    public final MessageAction senderInfo;
    public final MessageAction receiverInfo;
    public final double duration;
    public final Class messageClass;

    /**
     * The argument order differs from the field order: duration and extend come before targetId.
     */
    public AudioMessageSendFunc(ChatRepository manager, double duration, String extend,
                            long targetId, int conversationType, long messageId, Object extra, MessageAction senderInfo,
                            MessageAction receiverInfo, Class messageClass) {
        this.manager = manager;
        this.duration = duration;
        this.extend = extend;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.messageId = messageId;
        this.extra = extra;
        this.senderInfo = senderInfo;
        this.receiverInfo = receiverInfo;
        this.messageClass = messageClass;
    }

    /**
     * The link's url becomes the content of a new audio message, with duration and extend from
     * this object. Target id, conversation type, message id, extra and sender and receiver info
     * pass through unchanged.
     */
    @Override
    public Observable<RxResponse<MessageEntity>> call(LinkContent linkContent) {
        // A new content object per call, so each emitted link gets its own message content and
        // repeated calls share no state.
        SdkAudioContent audioMessage = new SdkAudioContent();
        audioMessage.content = linkContent.url;
        audioMessage.duration = duration;
        audioMessage.extend = extend;
        return MessageRequests.sendAudioMessage(audioMessage, targetId, conversationType, messageId, extra, senderInfo, receiverInfo, messageClass);
    }
}
