package app.net.result;

import androidx.annotation.Nullable;

/**
 * The state of a request in a flow: loading, done with data, done with nothing (empty) or failed with its error.
 */
public class ResState<T> {
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int EMPTY = 2;
    public static final int ERROR = 3;

    private final int code;
    /** The state as the props screens match it: loading, succeeded (with data or empty) or failed. */
    public final ExchangeState state;
    @Nullable
    public final T data;
    @Nullable
    public final Throwable throwable;

    private ResState(int state, @Nullable T data, @Nullable Throwable throwable) {
        this.code = state;
        this.state = state == LOADING ? ExchangeLoading.INSTANCE : state == ERROR ? ExchangeFailed.INSTANCE : ExchangeSucceeded.INSTANCE;
        this.data = data;
        this.throwable = throwable;
    }

    public static <T> ResState<T> loading() {
        return new ResState<>(LOADING, null, null);
    }

    public static <T> ResState<T> success(T data) {
        return new ResState<>(SUCCESS, data, null);
    }

    public static <T> ResState<T> empty() {
        return new ResState<>(EMPTY, null, null);
    }

    public static <T> ResState<T> error(Throwable throwable) {
        return new ResState<>(ERROR, null, throwable);
    }

    /** Success with the value, or empty when there is none. */
    public static <T> ResState<T> of(@Nullable T data) {
        return data == null ? empty() : success(data);
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public T data() {
        return data;
    }

    public boolean isLoading() {
        return code == LOADING;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public boolean isEmpty() {
        return code == EMPTY;
    }

    public boolean isError() {
        return code == ERROR;
    }

    /** The error's message (empty without one). */
    public String error() {
        return throwable == null || throwable.getMessage() == null ? "" : throwable.getMessage();
    }

    /** The same, under the names the view models read it by (Kotlin `message`, Java `message()`). */
    public String getMessage() {
        return error();
    }

    public String message() {
        return error();
    }

    /** The same (Kotlin `msg`, `error`). */
    public String getMsg() {
        return error();
    }

    public String getError() {
        return error();
    }
}
