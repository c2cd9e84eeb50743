/*
 * Minimum gap in milliseconds that FenroniaManager enforces between quickLogin or quickBind calls.
 */
package app.fenronia.config;

public class TimeoutConfig {public static final int TIMEOUT_MS = 1000;}
