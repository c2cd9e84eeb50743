/*
 * Config entry holding one host name with its candidate IPv4 and IPv6 address strings.
 */
package dns;

import java.util.ArrayList;

public class HostEntry {
    public String hostname;
    public ArrayList<String> ip;
    public ArrayList<String> ipv6;
}
