/*
 * Gzip-compresses a byte array entirely in memory and returns the compressed bytes, logging any
 * IOException instead of throwing it.
 */
package app.storage;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * Gzip压缩
     */
    @NonNull
    public static byte[] compress(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(bytes);
            gzipOutputStream.flush();
        } catch (IOException e) {
            DebugLog.logInfo("Gzip压缩出现问题: " + e);
        } finally {
            if (gzipOutputStream != null) {
                try {
                    // Closing the stream writes the gzip trailer, so the buffer is read only after
                    // this finally block; after an IOException, whatever partial output was
                    // produced is returned.
                    gzipOutputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        return out.toByteArray();

    }


}
