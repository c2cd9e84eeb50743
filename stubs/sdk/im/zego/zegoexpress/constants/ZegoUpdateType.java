// Stand-in for the ZEGO Express video SDK (a device and renderer, not rebuilt): only the members the app calls.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE;
}
