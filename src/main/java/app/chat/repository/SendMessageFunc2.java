package app.chat.repository;

import app.im.core.api.model.MessageAction;
import app.im.core.api.model.MessageEntity;
import im.message.api.MessageRequests;
import m.a.x.f.message.AudioContent2;
import m.a.x.f.message.LinkContent;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;
import rx.Observable;

/**
 * 消息发送
 */
public class SendMessageFunc2 implements Func1<LinkContent, Observable<RxResponse<MessageEntity>>> {
    public final ChatRepository manager;
    public final long sequence;
    public final int retryCount;
    public final Object payload;
    public final String extend;
    public final long versionId;
    public final MessageAction successCallback;
    public final MessageAction errorCallback;
    public final double duration;
    public final Class messageClass;

    public SendMessageFunc2(ChatRepository manager, double duration, String extend,
                            long sequence, int retryCount, long versionId, Object payload, MessageAction successCallback,
                            MessageAction errorCallback, Class messageClass) {
        this.manager = manager;
        this.duration = duration;
        this.extend = extend;
        this.sequence = sequence;
        this.retryCount = retryCount;
        this.versionId = versionId;
        this.payload = payload;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.messageClass = messageClass;
    }

    /**
     * The link's url becomes the content of a new audio message, with duration and extend from
     * this object. Sequence, retry count, version id, payload and callbacks pass through
     * unchanged.
     */
    @Override
    public Observable<RxResponse<MessageEntity>> call(LinkContent linkContent) {
        AudioContent2 audioMessage = new AudioContent2();
        audioMessage.content = linkContent.url;
        audioMessage.duration = duration;
        audioMessage.extend = extend;
        return MessageRequests.sendAudioMessage(audioMessage, sequence, retryCount, versionId, payload, successCallback, errorCallback, messageClass);
    }
}
