/*
 * Holds a message to one user that carries typed content plus its numeric content type. Its
 * Builder fills the content, both parties and the extra on one instance and returns that same
 * instance. The static action helper turns a uid, nick and portrait into the MessageAction that
 * this builder and the picture builders in this package store.
 */
package app.chat.im.api.model.params;

import app.im.core.api.model.MessageAction;
import app.message.model.SenderReceiverMessage;
import m.a.x.f.message.MessageContent;

/**
 * A message of the app's own content type to one user.
 */
public class ImFileMessage<T extends MessageContent> extends SenderReceiverMessage {
    public T content;
    public int contentType;

    /** Builds one: its content with the content type, the receiver, the sender and the extra of the request. */
    public static class Builder {
        /**
         * One message per Builder: build returns this same object, so setter calls made after
         * build still change the message already returned.
         */
        private final ImFileMessage<MessageContent> message = new ImFileMessage<>();

        public Builder content(MessageContent content, int contentType) {
            message.content = content;
            message.contentType = contentType;
            return this;
        }

        public Builder receiverInfo(long uid, String nick, String portrait) {
            message.receiverInfo = action(uid, nick, portrait);
            return this;
        }

        public Builder senderInfo(long uid, String nick, String portrait) {
            message.senderInfo = action(uid, nick, portrait);
            return this;
        }

        public Builder extra(Object extra) {
            message.extra = extra;
            return this;
        }

        public ImFileMessage<MessageContent> build() {
            return message;
        }
    }

    /**
     * Package-private so the other builders of this package can reuse it for their sender and
     * receiver.
     */
    static MessageAction action(long uid, String nick, String portrait) {
        MessageAction action = new MessageAction();
        action.uid = uid;
        action.nick = nick;
        action.portrait = portrait;
        return action;
    }
}
