/*
 * Codes FenroniaClient treats as success: one for init and phone info, one for tokens.
 */
package app.fenronia.message;

public class SdkResultCode {
    public static final int CODE_SUCCESS = 1022;
    public static final int CODE_LOGIN_SUCCESS = 1000;
}
