/*
 * Wraps an OkHttp response body so that reading it yields plaintext. The upstream stream is a
 * sequence of chunks, each a 4-byte big-endian length followed by that many bytes; every chunk
 * goes through the provider's stream cipher transform and then through RC4 with the fixed key.
 * source() builds one buffered DecryptingSource on first use and caches it, so every caller shares
 * the same stream position. read() first serves bytes left over from an earlier chunk, then pulls
 * whole chunks until the request is filled, and keeps any overflow in pending for the next call.
 */
package app.crypto;

import app.log.Logger2;

import androidx.annotation.NonNull;
import androidx.annotation.GuardedBy;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * 用于响应体解密的适配包装类，实现响应体数据流的解密功能
 */
public class DecryptingResponseBody extends ResponseBody {
    /** 数据长度标志的字节长度 */
    public static final int HEADER_LENGTH = 4;
    public volatile BufferedSource cachedSource = null; // 缓存的解密数据源
    public final ResponseBody delegate; // 原始委托的响应体实例
    public final byte[] key; // 解密密钥数据

    public DecryptingResponseBody(@NonNull ResponseBody delegate, @NonNull byte[] key) {
        this.delegate = delegate;
        this.key = key;
    }

    /**
     * 解密后的长度未知
     * @return -1
     */
    @Override
    public synchronized long contentLength() {
        // The length is reported as unknown because the plaintext size is only known once every
        // chunk has been decoded.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public synchronized BufferedSource source() {
        if (cachedSource != null) {
            return cachedSource;
        }

        // The delegate's source is wrapped only once. The key must already be derived from the
        // head that ResponseDecoder consumed from this same source.
        return cachedSource = Okio.buffer(new DecryptingSource(delegate.source(), key));
    }

    /**
     * 响应体数据解密的适配包装类，实现响应体源数据流的解密功能
     */
    private static class DecryptingSource implements Source {
        public final BufferedSource upstream; // 原始委托数据流源
        public final byte[] key; // 解密密钥数据
        public final CryptoProvider.StreamCipher cipher; // 分块数据在 RC4 解密前的转换器

        @GuardedBy("this")
        public byte[] pending; // 由于跨块读取而暂存的剩余未读数据
        public int totalBytesRead; // 总共处理的数据字节数

        public DecryptingSource(BufferedSource upstream, byte[] key) {
            this.upstream = upstream;
            this.key = key;
            // Each source gets its own cipher instance from the provider.
            this.cipher = CryptoProvider.newStreamCipher();
            this.pending = null;
            totalBytesRead = 0;
        }

        @NonNull
        private synchronized byte[] readChunk() throws IOException {
            long chunkSize = 0;
            try {
                // Reads the 4-byte big-endian length prefix; for example, bytes 00 00 01 00
                // announce a 256-byte chunk. A zero or negative length falls through to the empty
                // result, which ends reading.
                chunkSize = CryptoUtil.bytesToLong(upstream.readByteArray(HEADER_LENGTH), true);
                if (chunkSize > 0) {
                    byte[] decoded = upstream.readByteArray(chunkSize);
                    // Each chunk is decrypted with RC4 from offset 0 using a fresh state, so the
                    // keystream restarts for every chunk.
                    return CryptoUtil.rc4(cipher.transform(decoded), 0, key);
                }
            } catch (Exception e) {
                // EOF while reading the length prefix, with chunkSize still 0, is the normal end
                // of the stream and yields an empty array. Any other failure, including EOF inside
                // a chunk body, is rethrown as IOException.
                if (!(e instanceof EOFException) || chunkSize > 0) {
                    Logger2.error(EncryptionInterceptor.TAG, "read chunk failed: " + e);
                    throw new IOException(e);
                }
            }

            return new byte[0];
        }

        @Override
        public synchronized void close() throws IOException {
            upstream.close();
        }

        @Override
        public synchronized long read(@NonNull Buffer sink, long byteCount) throws IOException {
            if (byteCount <= 0) {
                return -1;
            }

            int readTotal = 0;
            int available = 0; // 本次读取已计入的字节数
            int pendingCapacity = pending == null ? 0 : pending.length; // 获取缓存的数据大小
            // Leftover bytes from the previous chunk are served before any new chunk is read.
            if (pendingCapacity > 0) { // 缓存数据可用
                if (pendingCapacity <= byteCount) { // 缓存数据可全部返回
                    sink.write(pending);
                    available += pendingCapacity;
                    readTotal += pendingCapacity;
                    pending = null;
                } else { // 缓存数据超过请求长度，只返回一部分
                    int endIndex = (int) byteCount;
                    sink.write(pending, 0, endIndex);
                    available += byteCount;
                    readTotal += endIndex;
                    // Keeps the unread tail; for example, 10 pending bytes and a byteCount of 4
                    // write 4 bytes and leave 6.
                    pending = Arrays.copyOfRange(pending, endIndex, pending.length);
                }
            }

            // Pulls chunks until the requested count is met or readChunk returns an empty array at
            // the end of the stream.
            while (available < byteCount) {
                byte[] chunk = readChunk();
                if (chunk.length > 0) {
                    available += chunk.length;

                    if (available <= byteCount) {
                        sink.write(chunk);
                        readTotal += chunk.length;
                        continue;
                    }

                    // Writes only what fits. Example: byteCount 100 with 80 already counted and a
                    // 50-byte chunk gives available 130 and endIndex 50 - 30 = 20, so the last 30
                    // bytes become pending.
                    final int endIndex = (int) (chunk.length - (available - byteCount));
                    sink.write(chunk, 0, endIndex);
                    readTotal += endIndex;
                    pending = Arrays.copyOfRange(chunk, endIndex, chunk.length);
                } else {
                    break;
                }
            }

            sink.flush();

            totalBytesRead += Math.max(readTotal, 0);
            // Returns -1 when nothing was written, which tells Okio the stream has ended.
            return readTotal > 0 ? readTotal : -1;
        }

        @Override
        public Timeout timeout() {
            return upstream.timeout();
        }
    }
}
