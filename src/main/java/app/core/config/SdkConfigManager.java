package app.core.config;

import androidx.annotation.Nullable;

/**
 * Holds the network SDK's settings; none until they are set.
 */
public class SdkConfigManager {
    public static final SdkConfigManager INSTANCE = new SdkConfigManager();

    @Nullable
    public volatile SdkConfig config;

    public static SdkConfigManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public SdkConfig getConfig() {
        return config;
    }

    public void setConfig(@Nullable SdkConfig config) {
        this.config = config;
    }
}
