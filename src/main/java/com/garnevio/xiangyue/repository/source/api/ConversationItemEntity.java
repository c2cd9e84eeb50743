package com.garnevio.xiangyue.repository.source.api;

import app.im.core.api.model.ConversationBase;
import app.im.core.api.model.UserInfo;
import m.a.x.f.message.MessageContent;

/**
 * A conversation as the message tab lists it: the IM conversation, plus what the pinned list (GSUserApi.getTopList)
 * sends: peer_id (the peer, where target_id is 0), last_msg (its last message, whose content is JSON text) and
 * topTime, the conversation's place in the pinned order.
 */
public class ConversationItemEntity extends ConversationBase<UserInfo, MessageContent> {
    public long peer_id;
    public LastMessage last_msg;
    public int topTime;

    /** The last message of a pinned conversation: its content as the JSON text of a MessageContent. */
    public static class LastMessage {
        public String content;
    }
}
