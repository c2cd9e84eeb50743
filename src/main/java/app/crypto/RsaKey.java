/*
 * Holds a public key as its version and its Base64 text. It parses the "version:key" text form,
 * and toString writes that same form back. toPublicKey decodes the text into a usable RSA key.
 */
package app.crypto;

import androidx.annotation.NonNull;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/** An RSA public key of the long connection with its version: "version:base64 X.509". */
public class RsaKey {

    public final int keyVersion;
    @NonNull
    public final String key;

    public RsaKey(int keyVersion, @NonNull String key) {
        this.keyVersion = keyVersion;
        this.key = key;
    }

    @NonNull
    public static RsaKey parse(@NonNull String text) {
        int colon = text.indexOf(':');
        // A missing colon (-1) or a leading one (0) leaves no version. For example, "3:abc" gives
        // version 3 and key "abc". A version that isn't a number throws NumberFormatException.
        if (colon <= 0) {
            throw new IllegalArgumentException("not a key: " + text);
        }
        return new RsaKey(Integer.parseInt(text.substring(0, colon).trim()), text.substring(colon + 1).trim());
    }

    @NonNull
    public PublicKey toPublicKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    @NonNull
    @Override
    public String toString() {
        return keyVersion + ":" + key;
    }
}
