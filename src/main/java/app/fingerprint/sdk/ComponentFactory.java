/*
 * Contract that builds a fingerprint collection unit of type T from a Context.
 */
package app.fingerprint.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 根据 Context 创建数采单元
 */
public interface ComponentFactory<T extends DeviceFingerprintCollectAgent> {
    @NonNull
    T create(Context context);
}
