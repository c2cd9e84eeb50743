package app.download.task;

import java.io.Closeable;
import java.io.IOException;

/** Closing the downloader's streams, whichever of them were opened. */
final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes each stream that is not null, ignoring a failure to close. */
    static void closeQuietly(Closeable... streams) {
        for (Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
