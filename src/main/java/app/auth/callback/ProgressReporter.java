package app.auth.callback;

/**
 * Reports carry no operator type; the second overload adds an identity.
 */
public interface ProgressReporter {
    void report(int firstCode,int secondCode , String msg, String body,  long arg4, long arg6, long arg8);

    void report(int firstCode, int secondCoder , String msg, String body,  String identity, long arg5, long arg7, long arg9);
}
