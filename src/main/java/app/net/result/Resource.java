/*
 * Immutable result wrapper that pairs a Status with optional data, a message and an int code. Each
 * static factory builds one state (success, error, loading, unloading), and each first defers to
 * the Robust patch proxy. Only errorWithCode sets a non-zero code. getErrorMessage reads that code
 * to decide whether the raw message may be shown.
 */
package app.net.result;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.rmbasecomponent.http.Status;

import java.util.regex.Pattern;

public class Resource<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    /**
     * Holds 0 unless the object was built by errorWithCode or the public constructor, so plain
     * error results can never match the 40010 exception in getErrorMessage.
     */
    public final int code;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message, int code) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code = code;
    }

    public static <T> Resource<T> success(@NonNull T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9454, new Class[]{Object.class}, Resource.class);
        if (result.isSupported) {
            return (Resource) result.result;
        }
        return new Resource<>(Status.SUCCESS, data, null, 0);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, data}, null, changeQuickRedirect, true, 9455, new Class[]{String.class, Object.class}, Resource.class);
        if (result.isSupported) {
            return (Resource) result.result;
        }
        return new Resource<>(Status.ERROR, data, msg, 0);
    }

    public static <T> Resource<T> errorWithCode(int errorCode, String msg, @Nullable T data) {
        // The int is boxed because the patch proxy takes its arguments as an Object array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, data}, null, changeQuickRedirect, true, 9456, new Class[]{Integer.class, String.class, Object.class}, Resource.class);
        if (result.isSupported) {
            return (Resource) result.result;
        }
        return new Resource<>(Status.ERROR, data, msg, errorCode);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9457, new Class[]{Object.class}, Resource.class);
        if (result.isSupported) {
            return (Resource) result.result;
        }
        return new Resource<>(Status.LOADING, data, null, 0);
    }

    /**
     * Returns the raw message, without the filtering that getErrorMessage applies.
     */
    public String getMessage() {
        return message;
    }

    public static <T> Resource<T> unloading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9458, new Class[0], Resource.class);
        if (result.isSupported) {
            return (Resource) result.result;
        }
        return new Resource<>(Status.UNLOADING, null, null, 0);
    }

    /**
     * Only letters a–z count, in either case. "Timeout 504" with code 500 gives the generic text.
     * "504" or a message with no Latin letters is returned unchanged, and so is "Timeout" with
     * code 40010. A null or empty message is returned as is. The pattern is compiled again on each
     * call.
     */
    public String getErrorMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9459, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // messages containing latin letters are replaced by a generic text, except for code 40010
        if (!TextUtils.isEmpty(message)
                && code != 40010
                && Pattern.compile("(?i)[a-z]").matcher(message).find()) {
            return "网络异常";
        } else {
            return message;
        }
    }
}
