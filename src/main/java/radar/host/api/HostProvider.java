package radar.host.api;

import b.b.L;

/**
 * HostFilter treats a null or empty host from getHost as not allowed.
 */
public interface HostProvider {

    /**
     * 获取当前Host
     */
    @L
    String getHost();

}
