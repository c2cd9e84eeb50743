/*
 * Name constants used to identify the link and HTTP/3 protocol handlers.
 */
package app.http.protocol;

public class ProtocolNames {

    /**
     * 链路接入协议的名称
     */
    public static final String LINK_NAME = "link";

    /**
     * HTTP3 协议的名称
     */
    public static final String H3_NAME = "h3";
}
