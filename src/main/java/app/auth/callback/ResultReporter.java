/*
 * Success and failure reporting with two codes, message, body, operator type, an identity string
 * and three time values, the identity placed just before the times.
 */
package app.auth.callback;

public interface ResultReporter {

    void reportSuccess(int firstCode, int secondCode, String msg, String body, int operatorType, String identity, long startTime, long endTime, long deadline);

    void reportFailure(int firstCode, int secondCode, String msg, String body, int operatorType, String identity, long startTime, long endTime, long deadline);


}
