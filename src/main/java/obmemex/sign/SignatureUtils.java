/*
 * Builds request signatures. A Base64 MD5 of the body is joined with the request fields into a
 * newline-separated string. That string is signed with HMAC-SHA1 under the app secret and returned
 * as Base64 with whitespace removed.
 */
package obmemex.sign;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {

    /**
     * 生成签名数据
     */
    public static @NonNull
    String buildSignature(@NonNull String packageName, @Nullable byte[] encryptedBody,
                          @NonNull String method, @NonNull String timestamp, @NonNull String query, @NonNull String appSecret) {
        // Any empty required field gives an empty signature, which the interceptor treats as "send
        // unsigned".
        if (TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(method)
                || TextUtils.isEmpty(timestamp)
                || TextUtils.isEmpty(query)
                || TextUtils.isEmpty(appSecret)) {
            return "";
        }
        String bodyMD5 = "";
        // A null or empty body leaves the digest field blank, so a bodiless GET still yields five
        // fields with an empty second one.
        if (encryptedBody != null && encryptedBody.length > 0) {
            // Base64.DEFAULT inserts line breaks, including a trailing newline, so whitespace is
            // stripped before the digest goes into the signed data.
            bodyMD5 = Base64.encodeToString(md5(encryptedBody), Base64.DEFAULT)
                    .replaceAll("[\\s*\t\n\r]", "");
        }
        String clientID = packageName;
        String verb = method.toUpperCase();
        // The field order is fixed: package name, body digest, method, timestamp, query. For
        // example, "pkg\n\nGET\n123\na=1" for a bodiless GET.
        String data = clientID + "\n" + bodyMD5 + "\n" + verb + "\n" + timestamp + "\n" + query;
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        String sig = hmacSha1(data.getBytes(), appSecret.getBytes());
        if (!TextUtils.isEmpty(sig)) {
            sig = sig.replaceAll("[\\s*\t\n\r]", "");
        }
        return sig;
    }

    /**
     * MD5摘要，失败时返回原数据
     */
    public static @NonNull
    byte[] md5(@NonNull byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * HmacSHA1签名，结果为Base64
     */
    public static @NonNull
    String hmacSha1(@NonNull byte[] value, @NonNull byte[] key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] bytes = mac.doFinal(value);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Either caught failure gives an empty string, which buildSignature passes on as an empty
        // signature.
        return "";
    }
}
