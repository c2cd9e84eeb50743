package app.lib.im.api.entity.result;

import app.im.core.api.model.MessageEntity;

/**
 * The result that members joined a group (the server's answer of a join-group request), of the caller's type U.
 */
public class SummaryEntity<U> extends MessageEntity<U> {
}
