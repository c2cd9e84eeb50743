/*
 * Holds a single constant, PROTOCOL, set to the string "tcp".
 */
package app.conn.config;

public class TransportConfig {

    public static final String PROTOCOL = "tcp";

}
