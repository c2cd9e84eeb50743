package app.chat.im.api.model.params;

import java.util.List;

import app.im.core.api.model.UserInfo;

import app.message.model.SenderTargetMessage;

/**
 * A text message to a group that reminds (at-s) members.
 */
public class ImTextMessage extends SenderTargetMessage {
    public String content;
    /** How the text reminds the listed members (memberChangeType of the sent message). */
    public int remindType;
    public List<UserInfo> userList;
}
