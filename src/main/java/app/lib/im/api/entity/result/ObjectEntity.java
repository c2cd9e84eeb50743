package app.lib.im.api.entity.result;

import app.im.core.api.model.MessageEntity;

/**
 * The result that a group was created (the server's answer of a create-group request), of the caller's type U.
 */
public class ObjectEntity<U> extends MessageEntity<U> {
}
