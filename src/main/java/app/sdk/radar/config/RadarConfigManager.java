package app.sdk.radar.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

import app.atom.AtomManager;
import app.core.network.model.RequestConfig;
import app.http.callback.StatusCallback;
import app.log.Logger2;
import app.radar.config.util.OrderedDispatcher;
import app.radar.config.util.RadarConfigClamp;
import app.radar.util.ConvertUtilsKtKt;
import app.refresh.RefreshStrategy;
import app.refresh.TokenRequester;
import app.serviceinfo.ServiceInfoManager;
import okhttp3.Headers;
import radar.callback.RadarResultCallback;
import radar.model.RadarConfigModel;
import radar.model.RadarConfigResponse;
import radar.util.RadarUrlHelper;
import tech.fenmeria.network.IKNetworkManager;

/**
 * The radar's config: fetched from the server (the URL key LUBAN_RADAR_CONFIG, with the atom
 * parameters) once a callback registers, clamped to the radar's limits, then handed to every
 * callback. Until it arrives the radar has no config and is off: a fetch that fails (no server or
 * no URL yet) is tried again by the refresh strategy (in 3 s, in 20 s after two minutes), and a
 * config that came is fetched again every 10 minutes.
 */
public class RadarConfigManager implements TokenRequester {
    public static final String TAG = "RadarConfigManager";
    public static final String CONFIG_KEY = "LUBAN_RADAR_CONFIG";
    public static final RadarConfigManager INSTANCE = new RadarConfigManager();

    @NonNull
    public final CopyOnWriteArraySet<RadarResultCallback> callbacks = new CopyOnWriteArraySet<>();
    @NonNull
    public final OrderedDispatcher dispatcher = new OrderedDispatcher(true);
    @NonNull
    public final RadarConfigClamp clamp = new RadarConfigClamp();
    @Nullable
    public volatile RadarConfigModel[] configs;
    public volatile boolean enabled;
    @NonNull
    public final RefreshStrategy refresher = new RefreshStrategy.BaseRefreshStrategy();

    @NonNull
    public static RadarConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public RadarConfigModel[] getConfigs() {
        return configs;
    }

    public void registerCallback(@NonNull RadarResultCallback callback) {
        callbacks.add(callback);
        refresher.start(this);
    }

    /** Asks the server for the radar config, telling the listener whether it came; only the newest answer is applied. */
    @Override
    public void requestToken(TokenListener listener) {
        String url = ServiceInfoManager.getInstance().getUrl(CONFIG_KEY);
        if (TextUtils.isEmpty(url)) {
            Logger2.warn(TAG, "no radar config url yet");
            listener.onError("no radar config url yet");
            return;
        }
        RequestConfig request = new RequestConfig();
        request.reqUrl = RadarUrlHelper.appendQueryParams(url, AtomManager.getInstance().getDeviceInfo().getBaseParams());
        request.reqType = IKNetworkManager.REQ_TYPE.GET;
        request.needParse = false;
        dispatcher.send(request, new StatusCallback<String>() {
            @Override
            public void onSuccess(@NonNull String traceId, int httpCode, @NonNull Headers headers, @NonNull String result) {
                apply(result);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int appCode, @NonNull String msg, @Nullable Throwable e) {
                Logger2.warn(TAG, "radar config not fetched: " + appCode + " " + msg);
                listener.onError(msg);
            }
        });
    }

    /** Applies a config answer; one that is not a success, or has no data, changes nothing. */
    public void apply(@Nullable String json) {
        RadarConfigResponse response;
        try {
            response = ConvertUtilsKtKt.gson.fromJson(json, RadarConfigResponse.class);
        } catch (RuntimeException e) {
            Logger2.warn(TAG, "radar config not readable: " + e);
            return;
        }
        if (response == null || !response.isSuccess() || response.data == null) {
            return;
        }
        RadarConfigModel[] applied = {clamp.clampConfig(response.data)};
        configs = applied;
        enabled = applied[0].enable;
        for (RadarResultCallback callback : callbacks) {
            callback.onResult(true, true, applied);
        }
    }
}
