package tech.fenmeria.newimcomponent.net.error;

/**
 * IM data that can't be used (a long-link message without a body, say).
 */
public class ImDataException extends RuntimeException {
    public ImDataException(String message) {
        super(message);
    }
}
