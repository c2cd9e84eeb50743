/*
 * Throws IllegalStateException with the given message when the condition is true, and otherwise
 * does nothing.
 */
package app.push.util;

public class Preconditions {
    public static void failIf(boolean expression, String message) {
        if (expression) {
            throw new IllegalStateException(message);
        }
    }
}
