/*
 * Reacts to each channel added to the session registry by sending it a subscribe command through
 * the owning SubscribeHandler, with no callback for the result.
 */
package m.a.g.c.subscribe.callback;

import androidx.annotation.NonNull;

import app.conn.channel.ConnChannel;
import app.session.registry.SessionRegistry;
import m.a.g.c.subscribe.SubscribeParams;

public class OutboundListener implements SessionRegistry.SessionListener {
    public final SubscribeHandler owner;

    public OutboundListener(SubscribeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAdd(@NonNull ConnChannel channel) {
        // 对该通道发送订阅命令
        SubscribeHandler.requestOnChannel(owner, channel, SubscribeParams.SUBSCRIBE_CMD, null);
    }
}
