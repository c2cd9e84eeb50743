/*
 * Keeps the logged-in user's data as a Gson JsonElement, held in memory in userData and mirrored
 * to a file through an ObjectStore. getLoginResult loads the file lazily on first use. When the
 * current location is empty, it falls back through three older path layouts, unwraps a nested user
 * model and re-saves the result under the current path. Save, set and clear replace userData under
 * the instance lock, then push the new value to each ProfileCallback in the static
 * ListenerRegistry.LISTENERS collection.
 */
package app.account.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.io.File;

import app.serviceinfo.ServiceInfoManager;
import app.storage2.DefaultObjectStore;
import app.storage2.ObjectStore;
import app.storage.StoragePaths;
import app.verify.facade.ListenerRegistry;
import app.verify.facade.ProfileCallback;
import app.env.EnvironmentApi;
import app.json.JsonUtil;
import app.log.Logger2;
import user.sdk.core.UserContext;
import user.sdk.model.BaseUserSdk;

public class LoginCache implements ListenerRegistry<ProfileCallback> {

    public final static String LOGIN_DIR_NAME = "login";
    public final static String CACHE_FILE_NAME = "loginresult.cache";

    /**
     * Backing store keyed by absolute file path. Writes go only to getPackagePlatformLoginFile;
     * the other three paths are only read as fallbacks and cleared.
     */
    public final ObjectStore cacheStore = new DefaultObjectStore();
    /**
     * In-memory copy of the login result; null means not loaded yet, or cleared. Volatile, so a
     * read of this public field from another thread sees the latest assignment made inside the
     * synchronized methods.
     */
    public volatile JsonElement userData;

    @NonNull
    public static String getUserCacheDir() {
        // Keyed by the service config URL, not the environment name used by the methods below. The
        // app name is the first non-empty value of ApplicationInfo name, className and
        // packageName.
        String serviceUrl = ServiceInfoManager.getInstance().getConfigUrl();
        String appName = UserContext.getContext().getApplicationInfo().name;
        if (TextUtils.isEmpty(appName)) {
            appName = UserContext.getContext().getApplicationInfo().className;
        }
        if (TextUtils.isEmpty(appName)) {
            appName = UserContext.getContext().getApplicationInfo().packageName;
        }
        String dir = appName.concat("_").concat(serviceUrl);
        return StoragePaths.getRootPath() + File.separator + dir + File.separator;
    }

    @NonNull
    public static String getNameCacheDir() {
        String serviceUrl = EnvironmentApi.getCurrentEnv().getName();
        String appName = UserContext.getContext().getApplicationInfo().name;
        if (TextUtils.isEmpty(appName)) {
            appName = UserContext.getContext().getApplicationInfo().className;
        }
        if (TextUtils.isEmpty(appName)) {
            appName = UserContext.getContext().getApplicationInfo().packageName;
        }
        String dir = appName.concat("_").concat(serviceUrl);
        return StoragePaths.getRootPath() + File.separator + dir + File.separator;
    }

    @NonNull
    public static String getNamePlatformCacheDir() {
        String serviceUrl = EnvironmentApi.getCurrentEnv().getName();
        String appName = UserContext.getContext().getApplicationInfo().name;
        if (TextUtils.isEmpty(appName)) {
            appName = UserContext.getContext().getApplicationInfo().className;
        }
        if (TextUtils.isEmpty(appName)) {
            appName = UserContext.getContext().getApplicationInfo().packageName;
        }
        // Same as getNameCacheDir plus a "_platform" suffix; for app name MyApp and environment
        // prod the result is <root>/MyApp_prod_platform/.
        String dir = appName.concat("_").concat(serviceUrl).concat("_").concat("platform");
        return StoragePaths.getRootPath() + File.separator + dir + File.separator;
    }

    @NonNull
    public static String getPackagePlatformCacheDir() {
        String serviceUrl = EnvironmentApi.getCurrentEnv().getName();
        String appName = UserContext.getContext().getApplicationInfo().packageName;
        String dir = appName.concat("_").concat(serviceUrl).concat("_").concat("platform");
        return StoragePaths.getRootPath() + File.separator + dir + File.separator;
    }

    @NonNull
    public static String getUserLoginFile() {
        return getUserCacheDir() + File.separator + LOGIN_DIR_NAME + File.separator + CACHE_FILE_NAME;
    }

    @NonNull
    public static String getNameLoginFile() {
        return getNameCacheDir() + File.separator + LOGIN_DIR_NAME + File.separator + CACHE_FILE_NAME;
    }

    @NonNull
    public static String getNamePlatformLoginFile() {
        return getNamePlatformCacheDir() + File.separator + LOGIN_DIR_NAME + File.separator + CACHE_FILE_NAME;
    }

    @NonNull
    public static String getPackagePlatformLoginFile() {
        // The cache dir already ends with a separator, so LOGIN_DIR_NAME is appended directly,
        // giving <root>/<package>_prod_platform/login/loginresult.cache.
        return getPackagePlatformCacheDir() + LOGIN_DIR_NAME + File.separator + CACHE_FILE_NAME;
    }

    /**
     * Older caches may hold the real model as a JSON string under "originUserModel" or, if that is
     * absent, under "a". That string is parsed and replaces userData. The result is re-saved under
     * the current path even when no wrapper was found. A non-object userData makes getAsJsonObject
     * throw into getLoginResult's catch.
     */
    private void unwrapOriginUserModel() {
        if (userData == null || userData.isJsonNull()) {
            return;
        }
        JsonElement oum = userData.getAsJsonObject().get("originUserModel");
        if (oum == null || oum.isJsonNull()) {
            oum = userData.getAsJsonObject().get("a");
            if (oum != null && !oum.isJsonNull()) {
                String oumString = oum.getAsString();
                userData = JsonUtil.getGson().fromJson(oumString, JsonElement.class);
            }
        } else {
            String oumString = oum.getAsString();
            userData = JsonUtil.getGson().fromJson(oumString, JsonElement.class);
        }
        // Runs inside getLoginResult's lock; the nested synchronized call works because Java
        // monitors are reentrant.
        saveLoginResult(userData);
    }

    public synchronized JsonElement getLoginResult() {
        try {
            // Only the first call, or the first after clearLoginResult, reads the store; after
            // that the held value is returned as is.
            if (userData == null) {
                userData = (JsonElement) cacheStore.get(getPackagePlatformLoginFile(), JsonElement.class);
                // fall back to the older cache locations and re-save under the current one
                if (userData == null) {
                    userData = (JsonElement) cacheStore.get(getNamePlatformLoginFile(), JsonElement.class);
                    if (userData == null) {
                        userData = (JsonElement) cacheStore.get(getNameLoginFile(), JsonElement.class);
                        if (userData == null) {
                            userData = (JsonElement) cacheStore.get(getUserLoginFile(), JsonElement.class);
                        }
                    }
                    // Reached only when the current path was empty, so data already stored there
                    // is never unwrapped.
                    unwrapOriginUserModel();
                }
            }
        } catch (Exception e) {
            // Errors are swallowed; whatever was assigned to userData before the failure, possibly
            // null, is returned.
            e.printStackTrace();
        }
        return userData;
    }

    public synchronized void saveLoginResult(@NonNull JsonElement loginResult) {
        Logger2.info(BaseUserSdk.TAG, "[方法名称]:save");
        // Listeners get the new value before the file write.
        userData = loginResult;
        notifyStart();
        cacheStore.put(getPackagePlatformLoginFile(), loginResult);
    }

    /**
     * Same steps as saveLoginResult; only the log label differs.
     */
    public synchronized void setLoginResult(@NonNull JsonElement loginResult) {
        Logger2.info(BaseUserSdk.TAG, "[方法名称]:set");
        userData = loginResult;
        notifyStart();
        cacheStore.put(getPackagePlatformLoginFile(), loginResult);
    }

    public synchronized void clearLoginResult() {
        Logger2.info(BaseUserSdk.TAG, "[方法名称]:clear");
        userData = null;
        notifyStart();
        // Clearing all four paths stops getLoginResult's fallback chain from reloading stale data
        // on the next read.
        cacheStore.clear(getUserLoginFile());
        cacheStore.clear(getNameLoginFile());
        cacheStore.clear(getNamePlatformLoginFile());
        cacheStore.clear(getPackagePlatformLoginFile());
    }

    //添加观察者
    @Override
    public void addListener(ProfileCallback listener) {
        // LISTENERS is static on ListenerRegistry, so a listener added through any instance is
        // notified by every instance.
        ListenerRegistry.LISTENERS.add(listener);
    }

    //移除观察者
    @Override
    public void removeListener(ProfileCallback listener) {
        ListenerRegistry.LISTENERS.remove(listener);
    }

    @Override
    public void notifyStart() {
        // Sends the current userData, which is null after a clear. When called from save, set or
        // clear, callbacks run while this instance's lock is held.
        for (ProfileCallback callback : ListenerRegistry.LISTENERS) {
            callback.onProfileChanged(userData);
        }
    }

}
