package app.lib.im.api.entity.result;

import app.im.core.api.model.MessageEntity;

/**
 * A page of a group's members (the server's answer of a group-members request): the caller's type U for the page,
 * M for a member.
 */
public class MapEntity<U, M> extends MessageEntity<U> {
}
