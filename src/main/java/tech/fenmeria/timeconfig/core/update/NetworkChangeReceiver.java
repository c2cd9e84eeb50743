package tech.fenmeria.timeconfig.core.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Tells its listener of each connectivity change broadcast, so that the time config is fetched again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Nullable
    public volatile Listener listener;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Listener current = listener;
        if (current != null) {
            current.onNetworkChanged();
        }
    }

    public interface Listener {
        void onNetworkChanged();
    }
}
