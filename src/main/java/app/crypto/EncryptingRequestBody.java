/*
 * Replaces a request body with a 4-letter random head followed by the Base64 of the RC4-encrypted
 * original body. The key is the MD5 of the head plus the salt, so it can be derived again from the
 * head alone. The whole delegate body is buffered in memory before it is encrypted.
 */
package app.crypto;

import app.log.Logger2;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 请求体包装类，用于实现其数据的加密功能
 */
public class EncryptingRequestBody extends RequestBody {
    public static final long HEADER_SIZE = 4L;
    public final CryptoProvider.Base64Codec encoder = CryptoProvider.getCodec();
    public final RequestBody delegate;

    public EncryptingRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    private byte[] encryptChunk(byte[] data, byte[] key) {
        // An empty body produces no payload, only the head.
        if (data.length <= 0) {
            return new byte[0];
        }

        byte[] encrypted = CryptoUtil.rc4(data, 0, key);
        return this.encoder.encode(encrypted);
    }

    @Override
    public long contentLength() throws IOException {
        long contentLength = this.delegate.contentLength();
        if (contentLength < 0) {
            return -1;
        }

        // Head plus Base64 length with padding, ceil(n/3) * 4; for example, 10 bytes give 4 + 4 *
        // 4 = 20.
        return HEADER_SIZE + (contentLength + 3 - 1) / 3 * 4;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        Buffer buf = bufferBody();

        String head = CryptoUtil.randomString((int) HEADER_SIZE);
        sink.write(head.getBytes(Charset.forName("utf-8")));
        Logger2.debug(EncryptionInterceptor.TAG, "request body head: " + head);

        // The key is derived from the head that was just written, so the head must precede the
        // payload in the stream.
        byte[] key = CryptoUtil.md5(head + EncryptionInterceptor.SALT);
        sink.write(this.encryptChunk(buf.readByteArray(), key));
    }

    private Buffer bufferBody() throws IOException {
        Buffer dataBuf = new Buffer();
        this.delegate.writeTo(dataBuf);
        dataBuf.flush();
        return dataBuf;
    }
}
