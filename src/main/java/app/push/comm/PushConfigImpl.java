/*
 * Builds the PushConfig that PushFacade reads from host and device state; LuBanComm.init creates
 * it. Device values come from AtomManager's device info, two service URLs from ServiceInfoManager
 * under the LuBanComm keys, plugins from PushPluginLoader, and notification settings from the
 * host's NotificationConfig. Each getter reads its source at call time, and nothing is cached.
 */
package app.push.comm;

import android.app.NotificationManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.List;
import java.util.Map;

import app.atom.AtomManager;
import app.push.core.PushFacade.PushConfig;
import app.push.core.PushPluginLoader;
import app.serviceinfo.ServiceInfoManager;
import tech.fenmeria.comm.protocol.VendorPushPlugin;

public class PushConfigImpl implements PushConfig {

    public final LuBanComm connection;

    public final NotificationConfig manager;

    public PushConfigImpl(LuBanComm connection, NotificationConfig manager) {
        this.connection = connection;
        this.manager = manager;
    }

    @Override
    public void setDeviceIdCallback(@NonNull Consumer<String> consumer) {
        // If the smid is already known, the consumer gets it synchronously. Otherwise a
        // SmidCallback waits for AtomManager to report it and then unregisters itself.
        String smid = this.getAppId();
        Log.i("PushConfig", "getSmidDirectly, smid: " + smid);
        // TextUtils.isEmpty treats both null and "" as not yet known.
        if (!TextUtils.isEmpty(smid)) {
            consumer.accept(smid);
        } else {
            AtomManager.getInstance().addListener(new SmidCallback(this, smid, consumer));
        }
    }

    @Override
    public String getAppId() {
        return AtomManager.getInstance().getDeviceInfo().getSmid();
    }

    @NonNull
    @Override
    public List<VendorPushPlugin> getPlugins() {
        return PushPluginLoader.getInstance().getPlugins();
    }

    @Override
    public Map<String, String> getExtras() {
        return AtomManager.getInstance().getDeviceInfo().exParams;
    }

    @Override
    public String getAppSecret() {
        // Reads the service URL stored under PUSH_REGISTER_URL.
        return ServiceInfoManager.getInstance().getUrl(LuBanComm.REGISTER_URL_KEY);
    }

    @Override
    public String getRegion() {
        return ServiceInfoManager.getInstance().getUrl(LuBanComm.DEVICE_REGISTER_URL_KEY);
    }

    @Override
    public String getChannelId() {
        return AtomManager.getInstance().getDeviceInfo().getChannel();
    }

    @Override
    public boolean isPushEnabled() {
        return this.manager.isNotificationEnabled();
    }

    @Override
    public void setNotificationManager(@NonNull NotificationManager notificationManager) {
        this.manager.applyNotificationManager(notificationManager);
    }
}
