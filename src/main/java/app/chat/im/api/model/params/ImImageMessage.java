package app.chat.im.api.model.params;

import app.message.model.SenderReceiverMessage;

/**
 * A picture message to one user.
 */
public class ImImageMessage extends SenderReceiverMessage {
    /** The picture file. */
    public String fileUri;
    public String extend;
}
