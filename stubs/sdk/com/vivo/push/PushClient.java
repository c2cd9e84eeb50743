// Stand-in for Vivo's push SDK, which no registry serves: push is supported only on the vendor's own devices, which
// this one (Robolectric's) isn't, so registration runs and stops there; turnOnPush reports the state (101 = not supported).
package com.vivo.push;

import android.content.Context;
import android.os.Build;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public void initialize() throws VivoPushException {
        if (!isSupport()) {
            throw new VivoPushException("not supported on this device");
        }
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(isSupport() ? 0 : 101);
        }
    }
}
