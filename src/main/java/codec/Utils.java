/*
 * Static helpers for the messaging code: argument and state checks, JSON parsing that unwraps an
 * optional "bus_buf" payload, random letters and ints, MD5 hex, string and byte conversion with
 * Packet.CHARSET, per-destination unique IDs, a network check, and quiet closing and future
 * cancelling. JSON text flows from parseJson to parseJsonStrict, which builds a JSONObject and
 * hands it to dispatchJsonStrict, which calls the consumer once per payload object. In each Strict
 * variant a JSONException is logged through DelegateLogger, and the ignore flag decides whether it
 * is also rethrown inside a RuntimeException.
 */
package codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.channel.factory.AHChannelFactory;

import app.codec.HexUtils;

import frame.decode.Packet;
import packet.constant.StatusCodes;

/**
 * <br>工具类</br>
 */
public class Utils {
    public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Used by randomLetters; randomInt builds its own Random on each call instead.
     */
    public static final Random RANDOM = new Random();
    /**
     * Maps each destination ID to the string uniqueId first built for it; uniqueId reads and
     * writes it only inside its static synchronized body.
     */
    @GuardedBy("this")
    public static final LongSparseArray<String> idCache = new LongSparseArray<>();

    /**
     * Throws without a message, so the stack trace is the only clue to which check failed.
     */
    public static void checkArgument(boolean value) {
        if (!value) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean value) {
        if (!value) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateMessage(boolean value, String msg) {
        if (!value) {
            throw new IllegalStateException(msg);
        }
    }

    public static void parseJsonObject(
            String jsonObject,
            @NonNull Consumer<JSONObject> handler) {
        parseJsonObjectStrict(
                jsonObject,
                handler,
                false);
    }

    public static <T> void forEachItem(
            Iterable<? extends T> iterable,
            Consumer<T> consumer) {
        for (T t : iterable) {
            consumer.accept(t);
        }
    }

    /**
     * Null or empty text calls nothing. Only the JSONException from parsing is caught: with ignore
     * true it is rethrown inside a RuntimeException, otherwise it is just logged and the handler
     * is never called.
     */
    public static void parseJsonObjectStrict(
            String jsonObject,
            @NonNull Consumer<JSONObject> handler,
            boolean ignore) {
        if (TextUtils.isEmpty(jsonObject)) {
            return;
        }
        try {
            handler.accept(new JSONObject(jsonObject));
        } catch (JSONException e) {
            DelegateLogger.error("MsgCenter", "parseJson", e);
            if (ignore) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    @NonNull
    public static List<String> channelTypes(@NonNull List<AHChannelFactory> channelFactories) {
        List<String> result = new ArrayList<>();
        for (AHChannelFactory factory : channelFactories) {
            if (factory == null) {
                continue;
            }
            // Null entries are skipped; order follows the input list and duplicate types are kept.
            result.add(factory.getType());
        }
        return result;
    }

    /**
     * Compute elapsed real time which guarantee to be monotonic
     *
     * @return elapsed time in ms since system has been bootup
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static void forEachJson(
            @NonNull Consumer<JSONObject> consumer,
            JSONArray array) throws JSONException {
        // getJSONObject throws JSONException for a non-object element, after earlier elements have
        // already reached the consumer.
        for (int i = 0, size = array.length(); i < size; ++i) {
            final JSONObject object = array.getJSONObject(i);
            consumer.accept(object);
        }
    }

    public static byte[] toUtf8Bytes(@NonNull String utf8String) {
        // Encodes with Packet.CHARSET; utf8String is the matching decoder.
        return utf8String.getBytes(Packet.CHARSET);
    }

    public static boolean isEmptyBytes(byte[] hex) {
        return null == hex || hex.length <= 0;
    }

    public static void parseJson(
            String jsonText,
            @NonNull Consumer<JSONObject> handler) {
        parseJsonStrict(
                jsonText,
                handler,
                false);
    }

    public static void parseJsonStrict(
            String jsonText,
            @NonNull Consumer<JSONObject> consumer,
            boolean ignore) {
        if (TextUtils.isEmpty(jsonText)) {
            return;
        }
        if (ignore) {
            // Only the first character is checked: leading whitespace makes checkState throw
            // IllegalStateException, and text starting with '[' passes but then fails to parse as
            // a JSONObject, ending in the wrapped RuntimeException.
            checkState(jsonText.startsWith("[") || jsonText.startsWith("{"));
        }
        try {
            final JSONObject object = new JSONObject(jsonText);
            dispatchJson(object, consumer);
        } catch (JSONException e) {
            DelegateLogger.error("MsgCenter", "parseJson", e);
            if (ignore) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    public static void dispatchJson(
            @Nullable JSONObject dpmBase,
            Consumer<JSONObject> consumer) {
        dispatchJsonStrict(
                dpmBase,
                consumer,
                false);
    }

    public static void dispatchJsonStrict(
            @Nullable JSONObject dpmBase,
            Consumer<JSONObject> consumer,
            boolean ignore) {
        if (null == dpmBase) {
            return;
        }

        try {
            // For {"bus_buf":[{"a":1},{"b":2}]} the consumer runs twice, for {"bus_buf":{"a":1}}
            // once with the inner object, and for any other object, including one whose bus_buf is
            // a string or number, once with the base itself.
            final JSONArray array = dpmBase.optJSONArray("bus_buf");
            if (array != null) {
                forEachJson(consumer, array);
            } else {
                final JSONObject object = dpmBase.optJSONObject("bus_buf");
                if (object != null) {
                    consumer.accept(object);
                } else {
                    consumer.accept(dpmBase);
                }
            }
        } catch (JSONException e) {
            DelegateLogger.error("MsgCenter", "parseJson", e);
            if (ignore) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    @NonNull
    public static String randomLetters(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            // Each letter is drawn uniformly from the 26 lowercase letters; length 0 gives an
            // empty string.
            final int rand = RANDOM.nextInt(ALPHABET.length());
            final char letter = ALPHABET.charAt(rand);
            builder.append(letter);
        }
        return builder.toString();
    }

    public static String md5Hex(String input) {
        // getBytes() here uses the platform default charset rather than Packet.CHARSET; the
        // 16-byte digest is rendered by HexUtils.toHexString.
        return HexUtils.toHexString(md5Digest().digest(input.getBytes()));
    }

    public static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }


    public static int randomInt(int min, int max) {
        checkArgument(min >= 0);
        checkArgument(max > 0);
        checkArgument(max > min);
        final Random random = new Random();
        // The result lies in [min, max): randomInt(3, 7) calls nextInt(4), gets 0 to 3 and returns
        // 3 to 6, so max itself is never returned.
        int rand = random.nextInt(max - min);
        return min + rand;
    }

    public static String utf8String(@Nullable byte[] data) {
        // Null yields an empty string rather than null.
        return null == data ? "" : new String(data, Packet.CHARSET);
    }

    public static boolean isFrameType(Packet packet) {
        // Calls equals on rescode, so rescode must not be null.
        return packet.rescode.equals(StatusCodes.STATUS_DEFAULT);
    }

    public synchronized static String uniqueId(long destUniqueId) {
        String id = idCache.get(destUniqueId);
        if (id != null) {
            return id;
        } else {
            // Built once per destination from wall-clock ms, '#', uptime ms, '@', the destination
            // ID, '$' and a random int, e.g. <millis>#<uptime>@42$<random>; later calls for the
            // same ID return this cached string unchanged, and this method never removes entries.
            id = System.currentTimeMillis() + "#"
                    + Utils.elapsedRealtime() + "@" + destUniqueId + "$" + new Random().nextInt();
            idCache.put(destUniqueId, id);
            return id;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }


    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is ignored and an IOException from close is dropped silently, whereas
            // GzipUtils.closeQuietly prints it.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {

        }
    }


    /**
     * 取消正在执行的线程任务
     */
    public static void cancelFuture(@Nullable Future<?> future) {
        if (future != null) {
            if (!future.isDone()) {
                // cancel(true) may interrupt a running task; null and already finished futures are
                // left alone.
                future.cancel(true);
            }
        }
    }
}
