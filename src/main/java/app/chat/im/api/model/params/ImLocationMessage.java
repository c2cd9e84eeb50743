package app.chat.im.api.model.params;

import app.message.model.SenderReceiverMessage;

/**
 * A voice message to one user.
 */
public class ImLocationMessage extends SenderReceiverMessage {
    /** The recorded file. */
    public String fileUri;
    /** Seconds. */
    public double duration;
    public String extend;
}
