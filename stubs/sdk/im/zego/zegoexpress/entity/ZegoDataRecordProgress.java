// Stand-in for the ZEGO Express video SDK (a device and renderer, not rebuilt): only the members the app calls.
package im.zego.zegoexpress.entity;

/** How far a recording has got: its duration (ms) and the file's size (bytes). */
public class ZegoDataRecordProgress {
    public long duration;
    public long currentFileSize;
}
