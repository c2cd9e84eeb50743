// Stand-in for the ZEGO Express video SDK (a device and renderer, not rebuilt): only the members the app calls.
package im.zego.zegoexpress.constants;

public enum ZegoDeviceExceptionType {
    UNKNOWN, GENERIC, INVALID_ID, PERMISSION_NOT_GRANTED, ZERO_CAPTURE_FPS, DEVICE_OCCUPIED, DEVICE_UNPLUGGED, REBOOT_REQUIRED, MEDIA_SERVICES_WERE_LOST, DISABLED_BY_SYSTEM;

    public int value() {
        return ordinal();
    }
}
