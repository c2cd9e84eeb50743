package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How account names and passwords travel to the account service: an account (phone, e-mail, uid)
 * is sent encoded so that the service can read it back, a password only as its hash.
 */
public class CryptoUtils {

    /** The full number of a phone: "+", the area code, then the number without spaces. */
    public static String joinPhone(String areaCode, String phone) {
        String number = phone == null ? "" : phone.replace(" ", "");
        return encryptAccount("+" + CountryCodes.normalizeAreaCode(areaCode) + number);
    }

    public static String encryptAccount(String account) {
        return encrypt(account);
    }

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encryptPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : hash) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
