// Stand-in for RxFFmpeg (FFmpeg as a native library, which no registry serves for the JVM): only the members the app
// calls. getMediaInfo reads the facts an MP4 file's own headers hold (duration, each track's size, its bit rate and
// the video's width and height) in FFmpeg's "key=value;" form. runCommand can't re-encode (no codec here): for the
// app's "ffmpeg -y -i IN ... OUT" it writes IN's bytes to OUT, reporting progress as it goes, and can be stopped by
// exit() like a real run.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean exited;

    /** What a run tells its caller. */
    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs "ffmpeg ... -i IN ... OUT": OUT gets IN's content; the listener hears progress, then finish or cancel. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        exited = false;
        String input = null;
        for (int i = 0; i + 1 < command.length; i++) {
            if ("-i".equals(command[i])) input = command[i + 1];
        }
        String output = command.length > 0 ? command[command.length - 1] : null;
        if (input == null || output == null || output.equals(input) || !new File(input).isFile()) {
            if (listener != null) listener.onError("invalid command");
            return 1;
        }
        File in = new File(input);
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(output)) {
            int n;
            while ((n = is.read(buffer)) > 0) {
                if (exited) {
                    if (listener != null) listener.onCancel();
                    return 255;
                }
                os.write(buffer, 0, n);
                done += n;
                if (listener != null) listener.onProgress((int) (done * 100 / total), done);
            }
        } catch (IOException e) {
            if (listener != null) listener.onError(e.getMessage());
            return 1;
        }
        if (listener != null) listener.onFinish();
        return 0;
    }

    /** Stops the run under way. */
    public void exit() {
        exited = true;
    }

    /** Lets go of what a run kept. */
    public void onClean() {
        exited = false;
    }

    /** The file's media facts ("key=value;..."), or null when it is no MP4 file. */
    public String getMediaInfo(String path) {
        try {
            Mp4Info info = Mp4Info.read(new File(path));
            if (info == null) return null;
            StringBuilder sb = new StringBuilder();
            double seconds = info.durationSeconds();
            sb.append("duration=").append((long) (seconds * 1_000_000)).append(';');
            sb.append("bit_rate=").append(seconds > 0 ? (long) (new File(path).length() * 8 / seconds) : 0).append(';');
            if (info.videoBytes > 0) {
                sb.append("videostream_codecpar_width=").append(info.width).append(';');
                sb.append("videostream_codecpar_height=").append(info.height).append(';');
                sb.append("videostream_codecpar_bit_rate=").append(seconds > 0 ? (long) (info.videoBytes * 8 / seconds) : 0).append(';');
            }
            if (info.audioBytes > 0) {
                sb.append("audiostream_codecpar_bit_rate=").append(seconds > 0 ? (long) (info.audioBytes * 8 / seconds) : 0).append(';');
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
