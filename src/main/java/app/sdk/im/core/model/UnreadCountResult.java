package app.sdk.im.core.model;

import m.a.x.im.api.ApiModel;

/**
 * The server's answer to the total unread count of the host's conversations, of the caller's type T.
 */
@ApiModel
public class UnreadCountResult<T> extends app.im.core.api.model.MessageEntity<T> {
}
