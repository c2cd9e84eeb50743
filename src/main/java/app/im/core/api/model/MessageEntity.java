package app.im.core.api.model;

/**
 * The result of a message request whose content is of type E (the api's message entities extend it).
 */
public class MessageEntity<E> {
}
