/*
 * Adapts the Xiaomi push SDK's LoggerInterface so its log lines go to Android's debug log under
 * the fixed tag "MiPushPlugin".
 */
package app.push.mi;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import tech.fenmeria.comm.push.platform.mi.MiPushPlugin;

public class MiPushLogger implements LoggerInterface {

    public final MiPushPlugin plugin;

    public MiPushLogger(MiPushPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The tag the SDK supplies is discarded, so every line keeps the fixed tag.
     */
    @Override
    public void setTag(String tag) {

    }

    @Override
    public void log(String content, Throwable t) {
        Log.d("MiPushPlugin", content, t);
    }

    @Override
    public void log(String content) {
        Log.d("MiPushPlugin", content);
    }
}
