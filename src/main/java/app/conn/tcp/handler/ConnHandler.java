package app.conn.tcp.handler;

/**
 * Marker for the handlers that the TCP channel puts into its pipeline.
 */
public interface ConnHandler {
}
