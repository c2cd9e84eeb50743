package app.lib.im.api.entity.result;

import app.im.core.api.model.MessageEntity;

/**
 * The result that the host left a group (the server's answer of a quit-group request), of the caller's type U.
 */
public class RecordEntity<U> extends MessageEntity<U> {
}
