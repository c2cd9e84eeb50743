package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import javax.crypto.Cipher;

import com.garnevio.xiangyue.R;

/**
 * Keeps the long connection's RSA public key: the app's own (R.string.conn_rsa_key) until the
 * server hands out a newer one, which is kept in preferences. Seals the handshake with it.
 */
public class RsaManager {

    public static final String PREFS = "conn_rsa";
    public static final String KEY = "key";

    public final SharedPreferences prefs;
    public final String defaultKey;
    public volatile RsaKey current;

    public RsaManager(@NonNull Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        defaultKey = context.getString(R.string.conn_rsa_key);
    }

    @NonNull
    public synchronized RsaKey getPublicKey() {
        if (current == null) {
            current = RsaKey.parse(prefs.getString(KEY, defaultKey));
        }
        return current;
    }

    public synchronized void setKey(@NonNull RsaKey key) {
        current = key;
        prefs.edit().putString(KEY, key.toString()).apply();
    }

    @NonNull
    public byte[] encrypt(@NonNull byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey().toPublicKey());
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("rsa encrypt failed", e);
        }
    }
}
