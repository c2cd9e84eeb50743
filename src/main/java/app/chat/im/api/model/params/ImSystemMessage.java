/*
 * A group message that carries a file uri and an extend string. Its Builder sets the file, the
 * target group, the sender (built through ImFileMessage.action) and the extra on one instance,
 * which build returns.
 */
package app.chat.im.api.model.params;

import app.message.model.SenderTargetMessage;

/**
 * A picture message to a group.
 */
public class ImSystemMessage extends SenderTargetMessage {
    public String fileUri;
    public String extend;

    /** How the group sender (ChatMessageSender.sendString) builds it. */
    public static class Builder {
        private final ImSystemMessage message = new ImSystemMessage();

        public Builder fileUri(String fileUri) {
            message.fileUri = fileUri;
            return this;
        }

        /**
         * Names the group by id, where the one-user builders set receiverInfo instead.
         */
        public Builder targetId(long targetId) {
            message.targetId = targetId;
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

        public ImSystemMessage build() {
            return message;
        }
    }
}
