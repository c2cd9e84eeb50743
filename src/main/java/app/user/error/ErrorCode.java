/*
 * Integer error codes handed to failure callbacks. UserSessionManager reports ERROR_NEG_10000 when
 * a profile request throws, ERROR_NEG_10033 when a login result belongs to a user other than the
 * one logged in, and ERROR_NEG_10034 when a profile update is attempted while logged out.
 */
package app.user.error;

/**
 * Error codes passed to the SDK failure callbacks.
 */
public class ErrorCode {

    public static final int ERROR_NEG_10000 = -10000;

    public static final int ERROR_NEG_10001 = -10001;

    public static final int ERROR_NEG_10010 = -10010;

    public static final int ERROR_NEG_10011 = -10011;

    public static final int ERROR_NEG_10012 = -10012;

    public static final int ERROR_NEG_10013 = -10013;

    public static final int ERROR_NEG_10014 = -10014;


    public static final int ERROR_NEG_10020 = -10020;

    public static final int ERROR_NEG_10021 = -10021;

    public static final int ERROR_NEG_10023 = -10023;


    public static final int ERROR_NEG_10030 = -10030;

    public static final int ERROR_NEG_10031 = -10031;

    public static final int ERROR_NEG_10032 = -10032;

    /**
     * onFailed errorCode : -10033 It is not the current user who is logging in or registering
     */
    public static final int ERROR_NEG_10033 = -10033;

    /**
     * onFailed errorCode : -10034 not in account
     */
    public static final int ERROR_NEG_10034 = -10034;

    public static final int ERROR_NEG_10035 = -10035;

    public static final int ERROR_NEG_10036 = -10036;

    public static final int ERROR_NEG_10040 = -10040;

    public static final int ERROR_NEG_10041 = -10041;

    public static final int ERROR_NEG_10043 = -10043;

    public static final int ERROR_NEG_10042 = -10042;

    /**
     * Six digits, so it cannot collide with the five-digit negative codes above.
     */
    public static final int ERROR_NEG_100200 = -100200;


    /**
     * Positive codes kept beside the negative series; this class has no mapping from them to
     * messages.
     */
    public final static int ERROR_CODE_633 = 633;
    public final static int ERROR_CODE_640 = 640;
    public final static int ERROR_CODE_645 = 645;


}
