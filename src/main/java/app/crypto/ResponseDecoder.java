/*
 * Wraps each response body for decryption. It reads a 4-byte ASCII head from the body, derives the
 * RC4 key as the MD5 of the head plus the salt, and returns a DecryptingResponseBody over the rest
 * of the same source.
 */
package app.crypto;

import app.log.Logger2;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应体解密处理类
 */
public class ResponseDecoder {
    public static final int HEADER_LENGTH = 4;

    @NonNull
    public Response decodeResponse(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }

        Response.Builder builder = response.newBuilder();
        builder.body(decodeBody(body));

        return builder.build();
    }

    @NonNull
    public ResponseBody decodeBody(@NonNull ResponseBody body) throws IOException {
        // Bodies shorter than four bytes are returned untouched.
        if (!body.source().request(HEADER_LENGTH)) {
            return body;
        }
        // Consuming the head here makes the decrypting source start at the first chunk's length
        // prefix.
        byte[] headerBuf = body.source().readByteArray(HEADER_LENGTH);
        String head = new String(headerBuf, Charset.forName("US-ASCII"));
        Logger2.debug(EncryptionInterceptor.TAG, "response body head = " + head);
        byte[] key = CryptoUtil.md5(head + EncryptionInterceptor.SALT);

        return new DecryptingResponseBody(body,  key);
    }
}
