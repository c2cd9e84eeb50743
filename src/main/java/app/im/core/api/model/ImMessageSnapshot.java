package app.im.core.api.model;

/**
 * The state of a conversation's messages after a request (such as marking it read), with users of type U.
 */
public class ImMessageSnapshot<U> extends MessageEntity<U> {
}
