/*
 * Integer error codes passed to failure callbacks.
 */
package m.a.x.f.codes;

/**
 * 错误码
 */
public class ErrorCode {
    public static final int NO_PERMISSION = -1;

    public static final int ABNORMAL_DATA = -1000;

    public static final int UNKNOWN_ERROR = -1001;
}
