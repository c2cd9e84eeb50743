package app.chat.im.api.model.params;

import app.message.model.SenderReceiverMessage;
import m.a.x.f.message.MessageContent;

/**
 * A message of the app's own content type to one user.
 */
public class ImFileMessage<T extends MessageContent> extends SenderReceiverMessage {
    public T content;
    public int contentType;
}
