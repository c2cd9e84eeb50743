package app.sdk.im.core.model;

import m.a.x.im.api.ApiModel;

/**
 * The server's answer to clearing the unread counts of all conversations: only its code is read.
 */
@ApiModel
public class ClearUnreadResult {
}
