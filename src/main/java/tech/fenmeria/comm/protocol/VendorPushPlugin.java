/*
 * Contract for a vendor push channel. init takes a Context. The plugin can then register or
 * unregister either for a user id or for the device, and name identifies the plugin.
 */
package tech.fenmeria.comm.protocol;

import android.content.Context;

import androidx.annotation.NonNull;

public interface VendorPushPlugin {

    @NonNull String name();

    void init(@NonNull Context context);

    void register(@NonNull Context context, long uid);
    void registerByDeviceId(@NonNull Context context);

    void unRegister(@NonNull Context context, long uid);
    void unRegisterByDeviceId(@NonNull Context context);
}
