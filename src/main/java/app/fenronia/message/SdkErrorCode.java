/*
 * Error codes this module passes to listener onError for its own failures, each below zero.
 */
package app.fenronia.message;

public class SdkErrorCode {
    public static final int ERROR_INIT_FAILED = -100101;
    public static final int ERROR_PARSE_FAILED = -100102;
    public static final int ERROR_LOGIN_FAILED = -100103;
    public static final int ERROR_EXCEPTION = -100104;
}
