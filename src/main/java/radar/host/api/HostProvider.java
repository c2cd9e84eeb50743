/*
 * Supplies the current host string, which must not be null.
 */
package radar.host.api;

import androidx.annotation.NonNull;

public interface HostProvider {

    /**
     * 获取当前Host
     */
    @NonNull
    String getHost();

}
