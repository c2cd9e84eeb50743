package app.lib.im.api.entity;

import app.im.core.api.model.MessageEntity;

/**
 * The result that a group was dismissed (the server's answer of a dismiss-group request), of the caller's type U.
 */
public class UserDetailEntity<U> extends MessageEntity<U> {
}
