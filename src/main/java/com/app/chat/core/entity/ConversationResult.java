package com.app.chat.core.entity;

import m.a.x.im.api.ApiModel;

/**
 * The server's answer to clearing a conversation's messages: only its code is read.
 */
@ApiModel
public class ConversationResult {
}
