// Stand-in for RxFFmpeg's media helpers (see RxFFmpegInvoke): the video's rotation from its MP4 track header.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;

public final class AudioVideoUtils {
    private AudioVideoUtils() {
    }

    /** The video track's rotation in degrees (0, 90, 180 or 270); 0 when it can't be read. */
    public static int getVideoRotation(String path) {
        try {
            Mp4Info info = Mp4Info.read(new File(path));
            return info == null ? 0 : info.rotation;
        } catch (IOException e) {
            return 0;
        }
    }
}
