package net.util;

/**
 * Checks a value that must be there.
 */
public final class Assertions {

    private Assertions() {
    }

    /**
     * @return the value
     * @throws IllegalStateException when it is null
     */
    public static <T> T check(T value) {
        if (value == null) {
            throw new IllegalStateException("value must not be null");
        }
        return value;
    }
}
