package app.crypto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys for cached data: a digest of the given strings names a cache entry, and the same digests of a key and an
 * initial vector encrypt the entry's content (AES/CBC).
 */
public class CacheKeyBuilder {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The MD5 digest of the strings joined, e.g. of a host name, to name its cache file.
     */
    @NonNull
    public static byte[] build(@Nullable String... parts) {
        StringBuilder joined = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                joined.append(part == null ? "" : part);
            }
        }
        return md5(joined.toString());
    }

    @NonNull
    public static byte[] encrypt(@NonNull String plainText, @NonNull String key, @NonNull String iv) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the plain text, or "" when the content can't be decrypted with this key
     */
    @NonNull
    public static String decrypt(@Nullable byte[] content, @NonNull String key, @NonNull String iv) {
        if (content == null || content.length == 0) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        return cipher;
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
