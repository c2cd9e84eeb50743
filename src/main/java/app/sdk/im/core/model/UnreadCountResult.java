package app.sdk.im.core.model;

import m.a.x.im.api.ApiModel;

/**
 * The server's answer to the total unread count of the host's conversations, of the caller's type T.
 */
@ApiModel
public class UnreadCountResult<T> extends app.im.core.api.model.MessageEntity<T> {
    /** The unread messages of all the host's conversations. */
    @com.google.gson.annotations.SerializedName("total_unread_count")
    public int unreadCount;
}
