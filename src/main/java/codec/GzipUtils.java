/*
 * Gzip compression and decompression of whole byte arrays held in memory, with the stream helpers
 * they share. decompress pipes a GZIPInputStream through copy into a growable buffer, compress
 * writes through a GZIPOutputStream into one, and closeQuietly releases streams in finally blocks.
 */
package codec;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 通过gzip解压byte[]
     *
     * @param bt 待解压的数据
     * @return 返回解压后的数据
     * @throws IOException 流异常
     */
    public static byte[] decompress(final byte[] bt) throws IOException {
        ByteArrayOutputStream out = null;
        GZIPInputStream zipInputStream = null;
        try {
            // Malformed or truncated gzip data throws IOException here or during copy; the finally
            // block still closes both streams.
            zipInputStream = new GZIPInputStream(new ByteArrayInputStream(bt));
            // The compressed length is only a starting capacity; the buffer grows as copy writes,
            // so a 100-byte input that inflates to 10 KB still fits.
            out = new ByteArrayOutputStream(bt.length);
            copy(zipInputStream, out);
            out.flush();
            return out.toByteArray();
        } finally {
            closeQuietly(out);
            closeQuietly(zipInputStream);
        }
    }

    /**
     * 通过gzip 对byte[]压缩
     *
     * @param bt 待压缩的数据
     * @return 返回压缩后的byte[]
     */
    public static byte[] compress(final byte[] bt) {
        GZIPOutputStream gzipOutputStream = null;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(bt);
            gzipOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer into out, so out
                    // must be read only after this finally block, as the return below does.
                    gzipOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return out.toByteArray();
    }

    /**
     * 写入流
     */
    public static void copy(@NonNull final InputStream in, @NonNull final OutputStream out)
            throws IOException {
        // Reads in 2048-byte chunks until end of stream; neither stream is closed here, so the
        // caller keeps ownership of both.
        final byte[] buffer = new byte[2048];
        while (true) {
            final int bytesRead = in.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            out.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
