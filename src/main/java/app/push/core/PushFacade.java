/*
 * Process-wide push entry point. init stores the application, registry and config, hands the
 * config the system NotificationManager, creates a message loader when push is enabled and
 * initializes each vendor plugin from the config. Registration is asynchronous: the register
 * methods ask the config for a device id through a callback, and each plugin is registered only
 * when that id is valid. Login attaches the loader to the registry, and logout detaches it before
 * unregistering the plugins. NotificationHandler reads the listener list kept here when it
 * dispatches messages.
 */
package app.push.core;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.push.comm.CommManager;
import app.push.log.PushLogger;
import app.push.message.PushLoader;
import app.push.register.RegisterHelper;
import app.push.log.PushReporter;
import app.push.util.PushUtils;
import app.log.Logger;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tech.fenmeria.comm.protocol.VendorPushPlugin;

public class PushFacade {
    public static final String TAG = "PushFacade";

    public static PushFacade getInstance() {
        return INSTANCE;
    }

    public CommManager registry;
    /**
     * Copy-on-write, so dispatch loops can iterate while listeners are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    public final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only once a valid device id reaches realRegisterByDeviceId and cleared by
     * unRegisterByDeviceId. Login registration never changes it.
     */
    public boolean registered = false;
    public PushLoader loader;
    public List<VendorPushPlugin> plugins;
    public PushConfig config;
    public Application app;
    /**
     * Eagerly created singleton returned by getInstance, so every caller shares the fields that
     * init sets.
     */
    public static final PushFacade INSTANCE = new PushFacade();

    public void init(Application application, CommManager registry, @NonNull PushConfig config) {
        PushLogger.error("PushFacade" , "init :" + config);
        this.app = application;
        this.registry = registry;
        this.config = config;
        // The NotificationManager is handed to the config only on API 26 and above, where
        // notification channels exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                config.setNotificationManager(notificationManager);
            }
        }

        PushReporter.init(application);

        // With push disabled or no registry, loader stays null, and the login and logout methods
        // then skip attaching or detaching it.
        if (config.isPushEnabled() && this.registry != null) {
            loader = new PushLoader(application);
        }
        // Read-only view of the config's list. The register and unregister methods iterate this
        // field, so init must run before any of them.
        this.plugins = Collections.unmodifiableList(config.getPlugins());
        for (VendorPushPlugin plugin: plugins) {
            plugin.init(application);
        }
    }

    public interface PushConfig {
        // 存储推送的sdk
        @NonNull
        List<VendorPushPlugin> getPlugins();

        String getRegion();

        // 推送app
        String getAppId();

        // 推送app secret
        String getAppSecret();

        // app的渠道标记
        String getChannelId();

        Map<String, String> getExtras();

        boolean isPushEnabled();

        // 获取 smId，结果通过回调返回
        void setDeviceIdCallback(@NonNull Consumer<String> callback);

        void setNotificationManager(@NonNull NotificationManager manager);
    }

    public PushConfig getPushConfig() {
        return config;
    }

    public List<PushListener> getListeners() {
        return listeners;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void registerByDeviceId() {
        if (getPushConfig() == null) {
            Logger.error(TAG,"registerByDeviceId getPushConfig() is null, please int sdk first");
            return;
        }
        PushLogger.error(TAG,"registerByDeviceId");
        // Registration completes whenever the config invokes this callback with an id, which may
        // be after this method has returned.
        getPushConfig().setDeviceIdCallback(smId -> realRegisterByDeviceId(smId));
    }

    public void unRegisterByDeviceId() {
        PushLogger.error(TAG, "unRegisterByDeviceId");
                // The flag is cleared before the plugins and the helper unregister, whether or not
                // a registration had succeeded.
                registered = false;
                for (VendorPushPlugin plugin: plugins) {
                    plugin.unRegisterByDeviceId(app);
                }
                RegisterHelper.unRegisterByDeviceId(app);
    }

    private void realRegisterByDeviceId(String smId) {
        // An invalid id returns early without changing the registered flag or calling any plugin.
        if (PushUtils.isInvalidSmid(smId)) {
            Logger.error(TAG, "realRegisterByDeviceId\uff0csmid \u975e\u6cd5\uff0c\u6ce8\u518c\u5931\u8d25\uff0csmid = " + smId);
            return;
        }
        PushLogger.error(TAG, "realRegisterByDeviceId, smid: " + smId);
        registered = true;
        for (VendorPushPlugin plugin: plugins) {
            plugin.registerByDeviceId(app);
        }
    }

    public void addListener(@NonNull PushListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(@NonNull PushListener listener) {
        this.listeners.remove(listener);
    }

    public Context getContext() {
        return app;
    }

    public void setLogEnabled(boolean enable) {
        PushLogger.setEnabled(enable);
    }

    public void registerWhenLogin(long uid) {
        PushLogger.error(TAG, "registerWhenLogin uid:" + uid);
        // The loader is attached right away at login, before the device id callback runs, so it
        // stays attached even if the id later proves invalid.
        if (registry != null && loader != null) {
            registry.addPushListener(loader);
        }
        // Unlike registerByDeviceId there is no null check here, so calling this before init fails
        // on the null config.
        getPushConfig().setDeviceIdCallback(smId -> realRegisterWhenLogin(uid, smId));
    }

    public void unRegisterWhenLogout(long uid) {
        PushLogger.error(TAG, "unRegisterWhenLogout" + uid);
        if (registry != null && loader != null) {
            registry.removePushHandler(loader);
        }
        for (VendorPushPlugin plugin: plugins) {
            plugin.unRegister(app, uid);
        }
        RegisterHelper.unRegisterByUid(app, uid);
    }

    private void realRegisterWhenLogin(long uid, String smId) {
        if (PushUtils.isInvalidSmid(smId)) {
            Logger.error(TAG, "realRegisterWhenLogin\uff0csmid \u975e\u6cd5\uff0c\u6ce8\u518c\u5931\u8d25\uff0csmid = " + smId);
            return;
        }
        PushLogger.error(TAG, "realRegisterWhenLogin uid:" + uid + ",  smid: " + smId);
        for (VendorPushPlugin plugin: plugins) {
            plugin.register(app, uid);
        }
    }

}
