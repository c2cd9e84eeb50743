/*
 * Carries a result code, HTTP code, biz code and log text to listeners.
 */
package app.connect.event;

/**
 * Refresh Event.
 */
public class RefreshEvent {
    public int code;
    public int value1;
    public int value2;
    public String message;
}
