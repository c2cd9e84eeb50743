package app.chat.im.api.model.params;

import app.message.model.SenderReceiverMessage;

/**
 * A text message to one user (receiverInfo), sent by senderInfo.
 */
public class ImVideoMessage extends SenderReceiverMessage {
    public String content;
}
