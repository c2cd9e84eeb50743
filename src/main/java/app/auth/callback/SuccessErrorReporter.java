/*
 * Separate success and failure reports, each with two codes, message, body, operator type, and
 * start, end and deadline times.
 */
package app.auth.callback;

public interface SuccessErrorReporter {
    void reportSuccess(int firstCode, int secondCode, String msg, String body, int operatorType, long startTime, long endTime, long deadline);

    void reportFailure(int firstCode, int secondCode, String msg, String body, int operatorType, long startTime, long endTime, long deadline);
}
