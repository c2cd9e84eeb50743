/*
 * Disposable with no extra behaviour; cancelling it only sets the flag.
 */
package app.conn.message;

public class NoopDisposable extends Disposable {

}
