package app.chat.im.api.model.params;

import app.message.model.SenderTargetMessage;

/**
 * A text message to a group (targetId).
 */
public class ImGroupTextMessage extends SenderTargetMessage {
    public String content;
}
