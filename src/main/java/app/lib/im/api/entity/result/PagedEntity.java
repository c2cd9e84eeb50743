package app.lib.im.api.entity.result;

import app.im.core.api.model.MessageEntity;

/**
 * The result that a member was removed from a group (the server's answer of a kick-out request), of the caller's type U.
 */
public class PagedEntity<U> extends MessageEntity<U> {
}
