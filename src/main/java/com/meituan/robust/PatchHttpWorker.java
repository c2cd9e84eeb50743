/*
 * Static helpers that talk to a patch server over HttpURLConnection. queryPatch fetches a response
 * body from PatchManager's query URL, download streams a URL into a file, and uploadLog posts a
 * gzip-compressed JSON report built from an object's fields, running on PatchManager's handler.
 * Each request opens an HTTPS connection with the default SSL socket factory when the URL starts
 * with "https", or a plain one otherwise. Connections and streams are released in finally blocks
 * through closeConnection and closeStream. Log reports carry a signature from buildSign, which
 * digests the time, user id and a random session id and hex-encodes the digest.
 */
package com.meituan.robust;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchHttpWorker {
    /**
     * Lookup table for bytesToHexString: a nibble value 0 to 15 indexes its lowercase hex digit.
     */
    public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * The string that gets digested has three shapes, chosen by userId. A userId longer than 4
     * chars is followed by one xorDecode part and the session. A userId of 1 to 4 chars also gets
     * a trailing xorDecode part. For a null or empty userId, the userId is left out. The result is
     * null when encode fails, and getBytes uses the platform default charset.
     */
    public static String buildSign(long time, String userId, String session) {
        String signStr = "";

        if (!TextUtils.isEmpty(userId) && userId.length() > 4) {
            signStr = String.valueOf(time) + userId + xorDecode("") + session;
        } else if (!TextUtils.isEmpty(userId) && userId.length() <= 4) {
            signStr = String.valueOf(time) + userId + xorDecode("") + session + xorDecode("");
        } else {
            signStr = String.valueOf(time) + xorDecode("") + session + xorDecode("");
        }

        return encode(signStr.getBytes());
    }

    /**
     * Each char is XORed with 0x4e20, so applying the method twice returns the input, and empty
     * input gives an empty string.
     */
    public static String xorDecode(String string) {
        char[] tmp = string.toCharArray();
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = (char) (tmp[i] ^ 0x4e20);
        }
        String xorResult = new String(tmp);

        return xorResult;
    }

    /**
     * Each byte becomes two chars, high nibble first; for example, 0x3C gives "3c". The masks keep
     * both indexes in 0..15 despite sign extension: byte -1 widens to 0xFFFFFFFF, and masking with
     * 0xF0 then shifting right by 4 gives 15, which is 'f'. A null array throws
     * NullPointerException.
     */
    public static String bytesToHexString(byte[] bytes) {
        int l = bytes.length;
        // The output needs two chars per byte, so its length is l shifted left once (l * 2).
        char[] out = new char[l << 1];

        // two characters from the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = hexDigits[(0xF0 & bytes[i]) >>> 4];
            out[j++] = hexDigits[0x0F & bytes[i]];
        }
        return new String(out);
    }

    /**
     * The output stream is closed before the connection is disconnected. On connections without
     * doOutput set, getOutputStream throws, which is why any Throwable here is ignored.
     */
    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.getOutputStream().close();
            } catch (Throwable ex) {
            }
            connection.disconnect();
        }
    }

    /**
     * Null-safe; close failures are ignored so that cleanup in finally blocks never throws.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Writes the file only when the reported content length exceeds 32 bytes; otherwise no file is
     * created. The response code is not checked. Exceptions from connecting or reading propagate
     * to the caller after the finally cleanup.
     */
    public static void download(String url, String path) throws Exception {
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        InputStream inputStream = null;

        try {
            URL urlObj = new URL(url);
            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) urlObj.openConnection();
                final SSLSocketFactory factory = getSSLSocketFactory();
                if (factory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                }
            } else {
                conn = (HttpURLConnection) urlObj.openConnection();
            }

            int length = conn.getContentLength();
            // getContentLength returns -1 when the length is unknown, so such responses are
            // skipped just like short ones.
            if (length > 32) {
                inputStream = conn.getInputStream();
                in = new BufferedInputStream(inputStream);
                out = new BufferedOutputStream(new FileOutputStream(path));

                int num;
                byte[] buf = new byte[1024];
                while ((num = in.read(buf)) != -1) {
                    out.write(buf, 0, num);
                }
            }
        } finally {
            // Closing the raw stream and then its buffered wrapper closes the same stream twice;
            // closeStream ignores the resulting errors.
            closeConnection(conn);
            closeStream(inputStream);
            closeStream(in);
            closeStream(out);
        }
    }

    /**
     * Returns the digest of the bytes as lowercase hex. Any failure, including getInstance
     * rejecting the algorithm name, is printed and gives null.
     */
    public static String encode(byte[] date) {
        String resultString = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(date);
            byte[] bytes = digest.digest();
            resultString = bytesToHexString(bytes);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return resultString;
    }

    /**
     * Returns the default SSLContext's socket factory, or null if that lookup throws; callers then
     * leave the connection's own factory in place.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getDefault();
            factory = sslContext.getSocketFactory();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return factory;
    }

    /**
     * A new random UUID on every call, used as the session id of a single log upload.
     */
    public static String getSession() {
        return UUID.randomUUID().toString();
    }

    /**
     * Closing the GZIPOutputStream in finally writes the gzip trailer before toByteArray reads the
     * buffer. If writing fails, whatever bytes had already reached bos are returned, which may be
     * partial or empty.
     */
    public static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(bos);
            out.write(bytes);
            out.flush();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ex) {
            }
        }
        return bos.toByteArray();
    }

    /**
     * Throws IllegalStateException("1001") when no query URL is set. For any status other than
     * 200, it throws IllegalStateException with the status code as its message. Otherwise it
     * returns the whole body.
     */
    public static byte[] queryPatch() throws Exception {
        String baseUrl = PatchManager.getInstance().getQueryUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("1001");
        }

        String params = PatchManager.getInstance().getAtomString();
        // The atom string is appended after "?" without escaping, so the base URL is expected to
        // carry no query of its own.
        String url = baseUrl + "?" + params;

        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL urlObj = new URL(url);
            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) urlObj.openConnection();
                final SSLSocketFactory factory = getSSLSocketFactory();
                if (factory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                }
            } else {
                conn = (HttpURLConnection) urlObj.openConnection();
            }

            conn.setRequestMethod("GET");
            // Read and connect timeouts are 60 seconds each (1000 * 60 ms).
            conn.setReadTimeout(1000*60);
            conn.setConnectTimeout(1000*60);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code == 200) {
                in = conn.getInputStream();
                // The buffer starts at 256 bytes and grows as 128-byte chunks are copied into it.
                ByteArrayOutputStream os = new ByteArrayOutputStream(256);
                byte[] bytes = new byte[128];
                int length = 0;
                while ((length = in.read(bytes)) != -1) {
                    os.write(bytes, 0, length);
                }
                return os.toByteArray();
            } else {
                throw new IllegalStateException(String.valueOf(code));
            }
        } finally {
            closeConnection(conn);
            closeStream(in);
        }
    }

    /**
     * Reads the stream to its end, closes it, and decodes the bytes with the platform default
     * charset. It returns null if any read or close throws.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Returns silently when no upload URL is set; otherwise the request runs later on
     * PatchManager's handler. Failures inside the task are only printed and never reach the
     * caller.
     */
    public static void uploadLog(final String key, final String type, final Object object) {
        String baseUrl = PatchManager.getInstance().getUploadUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        final String finalUrl = baseUrl;

        PatchManager.getInstance().getHandler().post(new Runnable() {
            public void run() {
                String params = PatchManager.getInstance().getAtomString();
                String url = finalUrl + "?" + params;

                byte[] bodys = null;

                HttpURLConnection conn = null;
                DataOutputStream dos = null;
                try {
                    URL urlObj = new URL(url);
                    if (url.startsWith("https")) {
                        conn = (HttpsURLConnection) urlObj.openConnection();
                        final SSLSocketFactory factory = getSSLSocketFactory();
                        if (factory != null) {
                            ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                        }
                    } else {
                        conn = (HttpURLConnection) urlObj.openConnection();
                    }

                    conn.setRequestMethod("POST");

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setUseCaches(false);

                    String userId = PatchManager.getInstance().getUid();
                    long time = System.currentTimeMillis();
                    String session = getSession();
                    // The signature uses the same time, userId and session that are placed in the
                    // map, so they match the fields sent alongside it.
                    String sign = buildSign(time, userId, session);

                    JSONObject infoObject = writeBean(object);
                    HashMap map = new HashMap<>();
                    map.put("md_einfo", infoObject);
                    map.put("md_etype", type);
                    map.put("", key);
                    map.put("md_etime", String.valueOf(time));
                    map.put("md_userid", userId);
                    map.put("md_mod", "");
                    map.put("md_path", "");
                    map.put("md_session", session);
                    map.put("", sign);
                    JSONObject jsonObject = new JSONObject(map);

                    byte[] body = jsonObject.toString().getBytes();
                    byte[] gzip = gzip(body);
                    bodys = gzip;

                    dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(bodys);
                    dos.flush();
                    // The body must be fully written and the stream closed before getResponseCode,
                    // which completes the request and reads the status.
                    dos.close();

                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = conn.getInputStream();
                        String result = streamToString(inputStream);
                        Log.d("PatchManager", key + " upload success: " + result);
                    } else {
                        Log.e("PatchManager", key + " upload failed: " + conn.getResponseCode());
                    }

                    return;
                } catch (Throwable tr) {
                    tr.printStackTrace();
                } finally {
                    closeConnection(conn);
                    closeStream(dos);
                }
            }
        });
    }

    /**
     * Copies every field declared by the bean's runtime class, including private and static ones
     * but not inherited ones, into a JSON object keyed by field name. A null bean throws
     * NullPointerException, and reflection or JSON errors propagate to uploadLog's catch.
     */
    public static JSONObject writeBean(Object bean) throws IllegalAccessException, IllegalArgumentException,
            JSONException {
        JSONObject jsonObject = new JSONObject();

        Field[] fields = bean.getClass().getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            fields[i].setAccessible(true);
            jsonObject.put(name, fields[i].get(bean));
        }

        return jsonObject;
    }
}
