package app.im.core.api.model;

/**
 * The sender or the receiver of a message being sent (uid, nick, portrait), handed through the send chain so that
 * the conversation shows them.
 */
public class MessageAction extends UserInfo {
}
