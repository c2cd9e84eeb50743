/*
 * An unchecked exception family for connection failures. The base class carries a message, a
 * cause, or both. The nested subclasses mark specific cases: a missing or invalid address, no
 * network, or no channel factory for a transport type. Because they extend RuntimeException,
 * callers need not declare them.
 */
package tech.fenmeria.comm.conn.core;

import androidx.annotation.NonNull;

public class InkeConnException extends RuntimeException {

    public InkeConnException(String detailMessage) {
        super(detailMessage);
    }

    public InkeConnException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * With only a cause, the detail message becomes the cause's toString, as
     * RuntimeException(Throwable) defines.
     */
    public InkeConnException(Throwable throwable) {
        super(throwable);
    }


    public static class NoConnAddressException extends InkeConnException {

        public NoConnAddressException(@NonNull String message) {
            super(message);
        }
    }

    public static class InvalidConnAddressException extends InkeConnException {

        public InvalidConnAddressException(@NonNull String message) {
            super(message);
        }
    }

    public static class NoNetWorkException extends InkeConnException {

        public NoNetWorkException() {
            super("No Network");
        }

        public NoNetWorkException(@NonNull Throwable throwable) {
            super(throwable);
        }
    }

    public static class NoChannelFactoryException extends InkeConnException {

        public NoChannelFactoryException(@NonNull String type) {
            // The transport type is formatted into the message, so "tcp" gives "No tcp Channel
            // Factory".
            super(String.format("No %s Channel Factory", type));
        }
    }
}
