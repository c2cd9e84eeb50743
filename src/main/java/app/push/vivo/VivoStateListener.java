/*
 * Listener for vivo push state changes that only logs the new state, at debug level through
 * Logger2 and at error level through PushLogger; it starts no registration.
 */
package app.push.vivo;

import com.vivo.push.IPushActionListener;

import app.log.Logger2;
import app.push.log.PushLogger;

import tech.fenmeria.comm.push.platform.vivo.VivoPushPlugin;

public class VivoStateListener implements IPushActionListener {

    public final VivoPushPlugin plugin;

    public VivoStateListener(VivoPushPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onStateChanged(int state) {
        Logger2.debug("VivoPushPlugin", "onStateChanged: " + state);
        PushLogger.error("VivoPushPlugin", "init onStateChanged state:" + state);
    }
}
