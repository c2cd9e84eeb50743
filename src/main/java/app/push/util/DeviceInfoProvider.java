package app.push.util;

import android.os.Build;

import androidx.annotation.NonNull;

/** The device facts that a push registration sends as "rom". */
public final class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    @NonNull
    public static DeviceInfoBuilder newBuilder() {
        return new DeviceInfoBuilder();
    }

    /** Serialised as JSON field by field. */
    public static final class DeviceInfoBuilder {
        public String brand = Build.BRAND;
        public String manufacturer = Build.MANUFACTURER;
        public String model = Build.MODEL;
        public String osVersion = Build.VERSION.RELEASE;
        public int sdkInt = Build.VERSION.SDK_INT;
        /** 1 when the device's vendor push (Oppo's) is there, else 0. */
        public int pushSupported;

        @NonNull
        public DeviceInfoBuilder setPushSupported(int pushSupported) {
            this.pushSupported = pushSupported;
            return this;
        }
    }
}
