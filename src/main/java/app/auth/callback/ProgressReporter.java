/*
 * Receives a report made of two codes, a message and body, and three time values; the second
 * overload adds an identity string before the times.
 */
package app.auth.callback;

public interface ProgressReporter {
    void report(int firstCode,int secondCode , String msg, String body,  long startTime, long endTime, long deadline);

    void report(int firstCode, int secondCode , String msg, String body,  String identity, long startTime, long endTime, long deadline);
}
