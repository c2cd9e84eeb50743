package app.fingerprint.sdk;

import android.content.Context;

import b.b.L;

/**
 * 根据 Context 创建数采单元
 */
public interface ComponentFactory<T extends DeviceFingerprintCollectAgent> {
    /**
     * Builds one collect agent of type T from the context.
     */
    @L
    T create(Context context);
}
