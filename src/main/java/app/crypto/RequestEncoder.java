/*
 * Rewrites a target request's URL into an encrypted form. The path is replaced by one built from
 * original segments or random letters plus the uid. The query is replaced by a single randomly
 * named parameter carrying the RC4-encrypted, Base64 original path and query. encodeRequest
 * combines the two parts and can wrap the body in EncryptingRequestBody; if either part comes back
 * empty, it returns the request unchanged.
 */
package app.crypto;

import android.text.TextUtils;

import app.log.Logger2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求地址加密处理类，用于实现请求地址的加密处理
 */
public class RequestEncoder {

    @NonNull
    public Request encodeRequest(@NonNull final Request original, final boolean shouldEncodeBody) { // 请求已经校验过
        HttpUrl originalUrl = original.url();
        RequestBody originalBody = original.body();

        String uid = getUid(originalUrl);
        String encodedPath = buildEncodedPath(originalUrl, uid);
        String encodedQuery = buildQueryParam(originalUrl, uid, shouldEncodeBody);
        // Both parts must be non-empty, because the query builder returns an empty string when
        // MD5, RC4 or Base64 fails.
        if (TextUtils.isEmpty(encodedQuery) || TextUtils.isEmpty(encodedPath)) { // 处理失败，使用原始地址
            return original;
        }

        RequestBody targetBody = shouldEncodeBody ? wrapBody(originalBody) : originalBody;
        return original.newBuilder()
                .url(originalUrl.newBuilder().encodedPath(encodedPath).query(encodedQuery).build())
                .method(original.method(), targetBody)
                .build();
    }

    @Nullable
    public RequestBody wrapBody(@Nullable final RequestBody body) {
        return body != null ? new EncryptingRequestBody(body) : null;
    }

    @NonNull
    private String getUid(@NonNull HttpUrl url) {
        String uid = url.queryParameter("uid");
        // A missing or empty uid, or the literal "null", becomes "0".
        if (TextUtils.isEmpty(uid) || "null".equalsIgnoreCase(uid)) {
            uid = "0";
        }

        return uid;
    }

    @NonNull
    public String buildQueryParam(@NonNull HttpUrl url, @NonNull String uid, boolean shouldEncodeBody) {
        // The 16 random letters are split four ways. Letters 0 to 8 form the key head, placed in
        // clear inside the value; letters 8 to 12 and 12 to 16 are random fields inside the
        // encrypted payload.
        String rand = CryptoUtil.randomString(16);
        String appended = rand.substring(0, 8);
        Logger2.debug(EncryptionInterceptor.TAG, "request url head = " + appended);

        byte[] key = CryptoUtil.md5(appended + EncryptionInterceptor.SALT);
        if (key == null) {
            Logger2.warning(EncryptionInterceptor.TAG, "request url key md5 failed");
            return "";
        }

        // The plaintext is joined with '#': original encoded path, uid, 4 random letters, expiry
        // as epoch seconds plus 300, 4 more random letters, original encoded query and the body
        // flag. A null query is formatted as the text null.
        byte[] data = CryptoUtil.rc4(String.format(
                "%s#%s#%s#%s#%s#%s#%s",
                url.encodedPath(), uid, rand.substring(8, 12),
                System.currentTimeMillis() / 1000 + 300, rand.substring(12, 16),
                url.encodedQuery(), (shouldEncodeBody ? "1" : "0")
        ), key);

        if (data == null) {
            Logger2.warning(EncryptionInterceptor.TAG, "request url data rc4 failed");
            return "";
        }

        String encoded = CryptoProvider.getCodec().encodeToString(data);
        if (TextUtils.isEmpty(encoded)) {
            Logger2.warning(EncryptionInterceptor.TAG, "request url data base64 failed");
            return "";
        }

        String queryKey = CryptoUtil.randomString(1, 5);
        // Value layout: the first 4 Base64 characters, then the 8-letter head, then VERSION_TAG,
        // then the rest. For example, encoded "ABCDEFGH" with head "qwertyui" gives
        // "ABCDqwertyui10EFGH".
        String queryValue = encoded.substring(0, 4) + appended + EncryptionInterceptor.VERSION_TAG + encoded.substring(4);
        return queryKey + "=" + queryValue;
    }

    @NonNull
    public String buildEncodedPath(@NonNull HttpUrl url, @NonNull String uid) {
        StringBuilder builder = new StringBuilder("/");
        List<String> segments = url.encodedPathSegments();
        int segmentSize = segments.size();
        // With three or more segments, two indexes are drawn and forced to differ by moving j one
        // step; for example, size 3 with i = j = 2 gives j = 1.
        if (segmentSize > 2) {
            Random random = new Random();
            int i = random.nextInt(segmentSize);
            int j = random.nextInt(segmentSize);
            if (i == j) {
                if (j + 1 >= segmentSize) {
                    j -= 1;
                } else{
                    j = j + 1;
                }
            }
            builder.append(segments.get(i)).append('/').append(segments.get(j));
        } else if (segmentSize > 0) {
            int i = new Random().nextInt(segmentSize);
            builder.append(segments.get(i)).append('/').append(CryptoUtil.randomString(1, 6));
        } else {
            // No segments: two random words of 3 to 7 and 1 to 8 letters.
            builder.append(CryptoUtil.randomString(3, 7)).append('/').append(CryptoUtil.randomString(1, 8));
        }

        // The uid always ends the path; for example, segments "user" and "info" with uid 123 can
        // give /user/info/123.
        return builder.append("/").append(uid).toString();
    }
}
