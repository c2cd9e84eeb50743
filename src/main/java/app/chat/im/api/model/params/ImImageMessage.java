package app.chat.im.api.model.params;

import app.message.model.SenderReceiverMessage;

/**
 * A picture message to one user.
 */
public class ImImageMessage extends SenderReceiverMessage {
    /** The picture file. */
    public String fileUri;
    public String extend;

    /** Builds one: the picture file, the receiver, the sender and the extra of the request. */
    public static class Builder {
        private final ImImageMessage message = new ImImageMessage();

        public Builder fileUri(String fileUri) {
            message.fileUri = fileUri;
            return this;
        }

        public Builder receiverInfo(long uid, String nick, String portrait) {
            message.receiverInfo = ImFileMessage.action(uid, nick, portrait);
            return this;
        }

        public Builder senderInfo(long uid, String nick, String portrait) {
            message.senderInfo = ImFileMessage.action(uid, nick, portrait);
            return this;
        }

        public Builder extra(Object extra) {
            message.extra = extra;
            return this;
        }

        public ImImageMessage build() {
            return message;
        }
    }
}
