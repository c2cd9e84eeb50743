package app.crypto;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bytes as text and back: Base64, on one line unless other {@link Base64} flags are given.
 */
public class TextCodec {

    @NonNull
    public static String encode(@Nullable byte[] content) {
        return encode(content, Base64.NO_WRAP);
    }

    @NonNull
    public static String encode(@Nullable byte[] content, int flags) {
        return content == null ? "" : Base64.encodeToString(content, flags);
    }

    /**
     * @return the bytes, or none when the text is not Base64
     */
    @NonNull
    public static byte[] decode(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
