/*
 * Builds, reads and signs request URLs. appendParams adds maps as encoded query pairs, and
 * replacePlaceholders fills '$' markers from a params map. The query helpers read a URL's query
 * back out. signUrl hashes an optional body with md5, joins it with the other fields and signs the
 * result with hmacSha1Base64. The instance methods keep no state.
 */
package net.rentarex;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtils {
    /**
     * Returns a new instance on every call and caches nothing.
     */
    public static synchronized RequestUtils getInstance() {
        return new RequestUtils();
    }

    public static String getQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Returns everything after the first '?', so "a?x=1?y" gives "x=1?y". A URL without '?'
        // gives "".
        int start = url.indexOf("?");
        String queryString = "";
        if (start != -1) {
            queryString = url.substring(start + 1);
        }
        return queryString;
    }

    public String replacePlaceholders(String url, Map<String, Object> params) {
        if (!url.contains("$")) {
            return url;
        }
        // Each query key found in params replaces the leftmost remaining '$' anywhere in the URL,
        // in query order, and is removed from the caller's map. For example, "a?id=$" with {id=7}
        // gives "a?id=7". With no '?' the whole URL is scanned, and a trailing '?' skips the scan.
        int start = url.indexOf('?');
        if (start < url.length() - 1) {
            String[] split = url.substring(start + 1).split("&");
            for (String param : split) {
                String[] keyValue = param.split("=");
                String key = keyValue[0];
                if (params.containsKey(key)) {
                    url = url.replaceFirst("\\$", Matcher.quoteReplacement(String.valueOf(params.get(key))));
                    params.remove(key);
                }
            }
        }
        return url;
    }

    /**
     * Concatenates the values of the listed keys in array order with no separator, skipping absent
     * or null ones. For example, [a,b] with {a=1,b=x} gives "1x".
     */
    public String joinParams(String[] params, Map<String, Object> kv) {
        String customParam = "";
        if (params == null || params.length <= 0 || kv == null || kv.size() <= 0) {
            return customParam;
        }
        for (String key : params) {
            Object value = kv.get(key);
            if (value == null) {
                continue;
            }
            customParam += value;
        }
        return customParam;
    }

    public String appendParams(String s, Map<String, Object>... maps) {
        if (TextUtils.isEmpty(s)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuffer temp = new StringBuffer();
        Uri phoneUri = Uri.parse(s);
        Set<String> parameterNames = phoneUri.getQueryParameterNames();
        // A URL with existing parameters gets '&', one not ending in '?' gets '?', and one ending
        // in '?' is kept as is. If every map is empty, the result ends with that separator.
        if (parameterNames.size() != 0) {
            temp.append(s + "&");
        } else if (s.charAt(s.length() - 1) != '?') {
            temp.append(s + "?");
        } else {
            temp.append(s);
        }
        if (maps != null) {
            for (Map<String, Object> kv : maps) {
                if (kv == null || kv.size() <= 0) {
                    continue;
                }
                for (Map.Entry<String, Object> entry : kv.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    if (temp.charAt(temp.length() - 1) != '?' && temp.charAt(temp.length() - 1) != '&') {
                        temp.append("&");
                    }
                    // Keys are appended raw while values are URL-encoded, so {b="x y"} on
                    // "h/p?a=1" yields "h/p?a=1&b=x+y".
                    try {
                        temp.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return temp.toString();
    }

    public static String signUrl(String url, String body, String method, String timestamp, String nonce, String secretKey) {
        // Every argument except body is required; any empty one yields "".
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(secretKey)) {
            return "";
        }
        byte[] md5 = null;
        String bodyEncode = "";
        if (!TextUtils.isEmpty(body)) {
            md5 = md5(body.getBytes());
            // Base64.DEFAULT output ends with a newline, which replaceAll strips.
            bodyEncode = Base64.encodeToString(md5, Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
        }

        // The fields are joined by '\n' in this fixed order with the method upper-cased. An empty
        // body leaves an empty line.
        String stringToSign = url + "\n" + bodyEncode + "\n" + method.toUpperCase() + "\n" + timestamp + "\n" + nonce;
        String sign = hmacSha1Base64(stringToSign.getBytes(), secretKey.getBytes());
        if (!TextUtils.isEmpty(sign)) {
            sign = sign.replaceAll("[\\s*\t\n\r]", "");
        }
        return sign;
    }

    /**
     * Values come back decoded, and a repeated name keeps only its first value.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> result = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String key : queryParameterNames) {
            if (key != null) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    public static byte[] md5(byte[] source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source);
            return digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the trace is printed and the source array itself is returned instead of
        // a digest.
        return source;
    }

    /**
     * Returns Base64.DEFAULT text with a trailing newline, or "" if the algorithm is missing or
     * the key is rejected.
     */
    public static String hmacSha1Base64(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data);
            return Base64.encodeToString(rawHmac, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }
}
