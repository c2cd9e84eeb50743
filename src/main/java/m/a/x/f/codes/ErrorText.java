/*
 * Holds a shared English error text for invalid parameters.
 */
package m.a.x.f.codes;

public class ErrorText {
    public static final String INVALID_PARAMETERS = "invalid parameters";
}
