package app.fenronia.callback;

/** One-click binding of this device's number to the logged-in account. */
public interface QuickBindListener {
    void onSuccess();

    void onError(int code, String message);
}
