/*
 * Placeholder parameter supplier that the builder installs by default. get always throws
 * IllegalStateException, so callers must supply their own.
 */
package app.net.client;

import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * 默认的原子参数提供者，需要由使用方自行实现
 */
public class ExtraParamsSupplier implements Supplier<JSONObject> {

    public final ConnClient.ConnClientBuilder builder;

    public ExtraParamsSupplier(ConnClient.ConnClientBuilder builder) {
        this.builder = builder;
    }

    @Override
    public JSONObject get() {
        throw new IllegalStateException("配置原子参数~，需要自行实现");
    }
}
