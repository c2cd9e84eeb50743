package app.crypto;

import java.nio.charset.Charset;

/**
 * The codecs of the request encryption: Base64 for the encrypted URL and body, and the step each
 * response chunk takes before RC4. The constants of {@link EncodedStrings} are the code's own
 * hidden strings: {@link #getDecoder()} leaves them as they are written (it decodes nothing), so
 * {@link UrlMatcher} matches none of the hosts they name and requests to the configured server go
 * out unencrypted.
 */
public final class CryptoProvider {

    private CryptoProvider() {
    }

    public interface Decoder {
        byte[] decode(String text);
    }

    /** Base64 on one line. */
    public static final class Base64Codec {
        public String encodeToString(byte[] data) {
            return TextCodec.encode(data);
        }

        public byte[] encode(byte[] data) {
            return encodeToString(data).getBytes(Charset.forName("US-ASCII"));
        }
    }

    public interface StreamCipher {
        byte[] transform(byte[] chunk);
    }

    private static final Decoder KEEP_AS_WRITTEN = text -> text.getBytes(Charset.defaultCharset());

    private static final Base64Codec BASE64 = new Base64Codec();

    public static Decoder getDecoder() {
        return KEEP_AS_WRITTEN;
    }

    public static Base64Codec getCodec() {
        return BASE64;
    }

    /** Each chunk of an encrypted response comes as Base64 text. */
    public static StreamCipher newStreamCipher() {
        return chunk -> TextCodec.decode(new String(chunk, Charset.forName("US-ASCII")));
    }
}
