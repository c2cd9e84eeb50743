package app.chat.im.api.model.params;

import app.message.model.SenderTargetMessage;

/**
 * A voice message to a group.
 */
public class ImCustomMessage extends SenderTargetMessage {
    public String fileUri;
    public double duration;
    public String extend;
}
