/*
 * Supplies the values the request signer needs. The package name is captured once from the Context
 * at construction. The app key and secret are fetched from AtomManager's device info on every
 * call, so later changes are picked up.
 */
package obmemex.sign;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.atom.AtomManager;

public class SignConfig {
    @Nullable
    public final String packageName;

    public SignConfig(@NonNull Context context) {

        this.packageName = context.getPackageName();
    }

    @Nullable
    public String getAppKey() {
        return AtomManager.getInstance().getDeviceInfo().getAppKey();
    }

    @Nullable
    public String getAppSecret() {
        return AtomManager.getInstance().getDeviceInfo().getAppSecret();
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }
}
