package app.auth.callback;

/**
 * Two report overloads; only the second also carries an identity string.
 */
public interface ResultSink {
    void report(int firstCode, int secondCode, String detail, String message, int operatorType, long arg5, long arg7, long arg9);

    void report(int firstCode, int secondCode, String detail, String message, int operatorType, String identity, long arg6, long arg8, long arg10);
}
