package app.chat.im.api.model.params;

import app.message.model.BaseRequest;

/**
 * A conversation, as a request names it (to mark it read).
 */
public class ConversationInfo extends BaseRequest {
    public long targetId;
    public int conversationType;
}
