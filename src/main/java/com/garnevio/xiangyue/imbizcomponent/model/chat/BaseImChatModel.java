package com.garnevio.xiangyue.imbizcomponent.model.chat;

import app.ui.adapter.model.BaseRecyclerModel;

/**
 * A row of the conversation list: the peer (targetId, name, portrait), the conversation type, a digest of the last
 * message (its text, content type and sender), the unread count and the times it is ordered by.
 */
public class BaseImChatModel implements BaseRecyclerModel {
    public String id;
    public Long targetId;
    public int conversationType;
    public String name;
    public String portrait;
    public String lastMessage;
    public int lastMessageType;
    public long lastMsgSenderId;
    public int unReadCount;
    public long time;
    public long topTime;
    /** The peer's name colour, portrait frame and intimacy with the user, and whether the user hides from the peer (1). */
    public String nick_color;
    public String portrait_bg;
    public String intimacyNum;
    public int is_set_invisible;

    public BaseImChatModel(String id) {
        this.id = id;
    }
}
