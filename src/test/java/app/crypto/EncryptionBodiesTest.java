/*
 * Round-trips the encrypted bodies through CryptoUtil and TextCodec. The request test decrypts by
 * hand what EncryptingRequestBody writes. The response test builds a chunked wire by hand and lets
 * DecryptingResponseBody read it. A third test pins rc4 and md5 outputs. RC4 is symmetric, so the
 * same rc4 call both encrypts and decrypts.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The encrypted bodies: a request body goes out as a 4-character head and the Base64 of its RC4
 * under md5(head + salt); a response comes as length-prefixed Base64 chunks, each RC4'd.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionBodiesTest {

    @Test
    public void aRequestBodyIsItsHeadAndItsRc4InBase64() throws IOException {
        String json = "{\"uid\":1001,\"nick\":\"rose\"}";
        RequestBody body = new EncryptingRequestBody(RequestBody.create(MediaType.parse("application/json"), json));
        Buffer out = new Buffer();
        body.writeTo(out);
        byte[] written = out.readByteArray();

        // The head is the first 4 bytes read as UTF-8, which only lines up if the head's
        // characters are one byte each.
        String head = new String(written, 0, 4, StandardCharsets.UTF_8);
        // The bytes from index 4 to the end are Base64 text, so US-ASCII decoding suffices before
        // TextCodec turns it into cipher bytes.
        byte[] cipher = TextCodec.decode(new String(written, 4, written.length - 4, StandardCharsets.US_ASCII));
        // The key is derived from the head actually written, so the test needs no knowledge of how
        // the head is chosen.
        byte[] key = CryptoUtil.md5(head + EncryptionInterceptor.SALT);
        assertEquals(json, new String(CryptoUtil.rc4(cipher, 0, key), StandardCharsets.UTF_8));
        // contentLength must equal the bytes written, head included, or a sender trusting it would
        // cut or pad the body.
        assertEquals(body.contentLength(), written.length);
    }

    @Test
    public void aChunkedResponseIsDecryptedWholeAcrossChunks() throws IOException {
        // Any 4-character head works here; the key follows the same md5(head + SALT) rule as the
        // request side.
        byte[] key = CryptoUtil.md5("abcd" + EncryptionInterceptor.SALT);
        String first = "{\"dm_error\":0,";
        String second = "\"error_msg\":\"\"}";
        Buffer wire = new Buffer();
        for (String part : new String[]{first, second}) {
            // Both parts use the same key and the same 0 argument, so the body must decrypt each
            // chunk on its own, not as one continuing stream.
            byte[] chunk = TextCodec.encode(CryptoUtil.rc4(part.getBytes(StandardCharsets.UTF_8), 0, key)).getBytes(StandardCharsets.US_ASCII);
            // Each chunk is a 4-byte big-endian length from Okio's writeInt, followed by that many
            // Base64 characters.
            wire.writeInt(chunk.length);
            wire.write(chunk);
        }
        ResponseBody body = new DecryptingResponseBody(ResponseBody.create(MediaType.parse("application/json"), wire.size(), wire), key);
        // The split falls inside the JSON object, so only joining both decrypted chunks in order
        // gives the full text.
        assertEquals(first + second, body.string());
    }

    @Test
    public void rc4UndoesItselfAndMd5MatchesTheStandard() {
        byte[] key = "Key".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "Plaintext".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = CryptoUtil.rc4(plain, 0, key);
        // The output is compared with fixed expected bytes, nine for the nine-byte plaintext,
        // since RC4 output is as long as its input.
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3}, cipher);
        // Applying rc4 again with the same key restores the plaintext.
        assertArrayEquals(plain, CryptoUtil.rc4(cipher, 0, key));
        // md5 returns raw bytes; they are hex-encoded and compared with the known digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", app.codec.HexUtils.toHexString(CryptoUtil.md5("abc")));
    }
}
