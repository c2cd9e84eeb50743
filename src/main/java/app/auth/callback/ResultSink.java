/*
 * Two report overloads taking codes, detail, message, operator type and three time values; the
 * second inserts an identity string before the times.
 */
package app.auth.callback;

public interface ResultSink {
    void report(int firstCode, int secondCode, String detail, String message, int operatorType, long startTime, long endTime, long deadline);

    void report(int firstCode, int secondCode, String detail, String message, int operatorType, String identity, long startTime, long endTime, long deadline);
}
