package app.chat.im.api.model.params;

import app.message.model.SenderTargetMessage;

/**
 * A picture message to a group.
 */
public class ImSystemMessage extends SenderTargetMessage {
    public String fileUri;
    public String extend;
}
