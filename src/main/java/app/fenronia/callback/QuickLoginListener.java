package app.fenronia.callback;

/** One-click login: the logged-in user as the listener's own model type, or an error. */
public interface QuickLoginListener<T> {
    void onSuccess(T user);

    void onError(int code, String message);
}
